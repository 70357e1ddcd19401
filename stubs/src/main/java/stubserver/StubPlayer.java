// Stand-in server for running qKiller without Spigot, Vault or an economy plug-in; not the real products.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class StubPlayer implements Player {

    private final StubServer server;
    private final String name;
    private final UUID id;
    final Set<String> denied = new HashSet<>();
    boolean online;
    boolean played;
    boolean op;
    Player killer;
    InventoryView view;

    StubPlayer(StubServer server, String name, UUID id) {
        this.server = server;
        this.name = name;
        // Offline-mode servers derive the UUID from the name alone.
        this.id = id != null ? id : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return played;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // Operators pass every node, even denied ones; others pass only nodes whose plugin.yml
        // default is true. Bukkit grants not-op defaults to non-operators and withholds false,
        // not-op and denied nodes from operators.
        return op || (!denied.contains(node) && server.defaultsToTrue(node));
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        StubInventory top = (StubInventory) inventory;
        HumanEntity self = this;
        // Unlike Bukkit, no InventoryOpenEvent fires.
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public HumanEntity getPlayer() {
                return self;
            }

            @Override
            public String getTitle() {
                return top.title;
            }
        };
        sendMessage("view opened: " + top.title);
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                sendMessage("  slot " + slot + ": " + item.getType() + " " + meta.getDisplayName()
                        + (meta.getLore().isEmpty() ? "" : " | " + String.join(" | ", meta.getLore())));
            }
        }
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            // Unlike Bukkit, no InventoryCloseEvent fires.
            view = null;
            sendMessage("view closed");
        }
    }
}
