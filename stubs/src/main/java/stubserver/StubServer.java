// Stand-in server for running qKiller without Spigot, Vault or an economy plug-in; not the real products.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads each plugin.yml its class loader finds and runs console lines against the plug-ins.
 * Usage: java -jar qkiller-stubs.jar [--no-economy] PLUGIN.jar... (console lines on standard input).
 */
public class StubServer implements Server, PluginManager, ServicesManager {

    private final File root;
    private final PrintStream out;
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, StubPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StubServer(File root, boolean economy, PrintStream out) {
        this.root = root;
        this.out = out;
        if (economy) {
            services.put(Economy.class, new RegisteredServiceProvider<>(new StubEconomy()));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        List<URL> jars = new ArrayList<>();
        for (String arg : args) {
            if (!arg.equals("--no-economy")) {
                jars.add(new File(arg).toURI().toURL());
            }
        }
        StubServer server = new StubServer(new File("."), !List.of(args).contains("--no-economy"), System.out);
        server.start(new URLClassLoader(jars.toArray(URL[]::new), StubServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            // one console line a step
        }
        server.stop();
    }

    void print(String line) {
        out.println(ChatColor.stripColor(line));
        out.flush();
    }

    private void log(String level, String message) {
        print("[" + level + "] " + message);
    }

    public void start(ClassLoader loader) throws Exception {
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Map<String, Map<String, Object>>> yml;
            try (InputStream in = url.openStream()) {
                yml = new Yaml().load(in);
            }
            String name = String.valueOf(yml.get("name"));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
            Logger logger = Logger.getAnonymousLogger();
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    log(record.getLevel().getName(), "[" + name + "] " + record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            plugin.init(this, name, new File(root, "plugins/" + name), logger);
            // Only command names are registered, not aliases as in Bukkit.
            yml.getOrDefault("commands", Map.of()).forEach((command, props) -> commands.put(command.toLowerCase(),
                    new PluginCommand(plugin, props == null ? null : (String) props.get("usage"))));
            yml.getOrDefault("permissions", Map.of()).forEach((node, props) -> permissionDefaults.put(node, props == null ? null : props.get("default")));
            plugins.add(plugin);
        }
        // Every plug-in is enabled in class-loader resource order without an onLoad call or depend
        // and softdepend ordering, whereas Bukkit loads each plug-in, calls onLoad, then enables
        // them in dependency order.
        for (JavaPlugin plugin : plugins) {
            log("INFO", "[" + plugin.getName() + "] Enabling " + plugin.getName());
            enabled.add(plugin);
            try {
                plugin.onEnable();
            } catch (RuntimeException | LinkageError e) {
                log("SEVERE", "Error occurred while enabling " + plugin.getName() + ": " + e);
                disablePlugin(plugin);
            }
        }
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disablePlugin(plugins.get(i));
        }
    }

    /**
     * Runs one console line; returns false on stop.
     */
    public boolean run(String line) {
        try {
            return step(line);
        } catch (RuntimeException e) {
            log("INFO", "Bad console line: " + line + " (" + e + ")");
            return true;
        }
    }

    private boolean step(String line) {
        String[] words = line.trim().split("\\s+");
        String verb = words[0];
        if (verb.equals("stop")) {
            log("INFO", "Stopping server");
            stop();
            return false;
        }
        if (verb.startsWith("/")) {
            dispatch(console, line.trim().substring(1));
            return true;
        }
        if (verb.isEmpty() || words.length < 2) {
            log("INFO", verb.isEmpty() ? "" : "Unknown console line: " + line);
            return true;
        }
        switch (verb) {
            case "join" -> {
                StubPlayer player = known(words[1]);
                // Unlike Bukkit, no PlayerJoinEvent fires.
                player.online = true;
                player.played = true;
                log("INFO", player.getName() + " joined the game");
            }
            case "quit" -> {
                StubPlayer player = online(words[1]);
                if (player != null) {
                    // Unlike Bukkit, neither InventoryCloseEvent nor PlayerQuitEvent fires here.
                    player.view = null;
                    player.online = false;
                    log("INFO", player.getName() + " left the game");
                }
            }
            case "op" -> {
                known(words[1]).op = true;
                log("INFO", "Made " + words[1] + " a server operator");
            }
            case "deny" -> known(words[1]).denied.add(words[2]);
            case "give", "balance" -> {
                RegisteredServiceProvider<Economy> registration = getRegistration(Economy.class);
                if (registration == null) {
                    log("INFO", "No economy provider");
                    return true;
                }
                Economy economy = registration.getProvider();
                StubPlayer player = known(words[1]);
                if (verb.equals("give")) {
                    economy.depositPlayer(player, Double.parseDouble(words[2]));
                }
                log("INFO", "Balance of " + player.getName() + ": " + economy.format(economy.getBalance(player)));
            }
            case "tab" -> {
                StubPlayer player = online(words[1]);
                if (player != null) {
                    tab(player, line.substring(line.indexOf('/') + 1));
                }
            }
            case "kill" -> {
                StubPlayer victim = online(words[1]);
                StubPlayer killer = words.length > 2 ? online(words[2]) : null;
                if (victim == null || (words.length > 2 && killer == null)) {
                    return true;
                }
                victim.killer = killer;
                callEvent(new PlayerDeathEvent(victim, new ArrayList<>(), 0, null));
                // This message ignores any death message listeners set on the event, which Bukkit
                // broadcasts instead.
                broadcastMessage(victim.getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
            }
            case "click", "drag" -> {
                StubPlayer player = online(words[1]);
                if (player == null || player.view == null) {
                    log("INFO", words[1] + " has no view open");
                    return true;
                }
                InventoryInteractEvent event = verb.equals("click")
                        ? new InventoryClickEvent(player.view, Integer.parseInt(words[2])) : new InventoryDragEvent(player.view);
                callEvent(event);
                // Neither outcome moves an item, whereas Bukkit moves it for a click or drag that
                // stays uncancelled.
                print("[" + player.getName() + "] " + verb + (event.isCancelled() ? " cancelled" : " allowed"));
            }
            default -> {
                StubPlayer player = online(verb);
                if (player != null && words[1].startsWith("/")) {
                    dispatch(player, line.trim().substring(line.trim().indexOf('/') + 1));
                }
            }
        }
        return true;
    }

    private StubPlayer known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StubPlayer(this, name, null));
    }

    private StubPlayer online(String name) {
        StubPlayer player = players.get(name.toLowerCase());
        if (player == null || !player.online) {
            log("INFO", name + " is not online");
            return null;
        }
        return player;
    }

    boolean defaultsToTrue(String node) {
        return "true".equals(String.valueOf(permissionDefaults.get(node)));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // No command permission from plugin.yml is tested before the executor runs, unlike
            // Bukkit's testPermission check.
            if (!enabled.contains(command.getPlugin())) {
                throw new IllegalStateException("plugin " + command.getPlugin().getName() + " is disabled");
            }
            CommandExecutor executor = command.getExecutor();
            if (executor == null || !executor.onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))) {
                for (String usage : command.getUsage().replace("<command>", parts[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            log("SEVERE", "Cannot execute command '" + parts[0] + "': " + e);
        }
    }

    private void tab(StubPlayer player, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> completions = null;
        if (command != null && args.length > 0 && enabled.contains(command.getPlugin()) && command.getTabCompleter() != null) {
            completions = command.getTabCompleter().onTabComplete(player, command, parts[0], args);
        }
        if (completions == null) {
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
            // These names stay in join order and include every online player, whereas Bukkit's
            // fallback sorts them case-insensitively and skips players the sender cannot see.
            completions = getOnlinePlayers().stream().map(Player::getName).filter(name -> name.toLowerCase().startsWith(last)).toList();
        }
        print("[" + player.getName() + "] tab: " + String.join(", ", completions));
    }

    private void callEvent(Object event) {
        // Handlers run in listener registration order with no EventPriority ordering or
        // ignoreCancelled filtering, and only public handler methods are found, unlike Bukkit.
        for (Map.Entry<Listener, Plugin> entry : new ArrayList<>(listeners.entrySet())) {
            if (!enabled.contains(entry.getValue())) {
                continue;
            }
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        log("SEVERE", "Could not pass event " + event.getClass().getSimpleName() + " to " + entry.getValue().getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException when a disabled plug-in registers a listener;
        // this stub accepts it.
        listeners.put(listener, plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            log("INFO", "[" + plugin.getName() + "] Disabling " + plugin.getName());
            // A throw from onDisable propagates here, while Bukkit logs it; Bukkit also
            // unregisters the plug-in's listeners and services, which stay stored here though
            // callEvent skips disabled plug-ins.
            plugin.onDisable();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public int broadcastMessage(String message) {
        // Online players are not sent the message, unlike Bukkit, which delivers it to each of
        // them.
        print("[broadcast] " + message);
        return getOnlinePlayers().size();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElseGet(() -> new StubPlayer(this, null, id));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StubPlayer player = players.get(name.toLowerCase());
        return player != null ? player : new StubPlayer(this, name, null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(StubPlayer::isOnline).toList();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, whereas Bukkit rejects a chest size that is not a multiple of 9
        // from 9 to 54.
        return new StubInventory(owner, size, title);
    }
}
