/*
 * Starts the bounty plugin when the server enables it: it loads config and messages, hooks the
 * Vault economy, opens the SQLite store, then builds the service and GUI that the commands and
 * listeners share. Construction order matters because BountyService needs both the repository and
 * the economy, and KillersGui needs the service. If economy setup or database init fails, the
 * plugin disables itself and returns before any command or listener is registered. reloadPlugin
 * re-reads config and pushes it into Messages and the GUI without rebuilding the service or the
 * database connection.
 */
package com.aldanix.qkiller;

import com.aldanix.qkiller.command.KillerCommand;
import com.aldanix.qkiller.command.KillersCommand;
import com.aldanix.qkiller.command.QKillerCommand;
import com.aldanix.qkiller.config.Messages;
import com.aldanix.qkiller.data.BountyRepository;
import com.aldanix.qkiller.data.SqliteBountyRepository;
import com.aldanix.qkiller.economy.VaultEconomyService;
import com.aldanix.qkiller.gui.KillersGui;
import com.aldanix.qkiller.listener.BountyDeathListener;
import com.aldanix.qkiller.listener.GuiListener;
import com.aldanix.qkiller.service.BountyService;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class QKillerPlugin extends JavaPlugin {

    private VaultEconomyService economyService;
    private BountyRepository repository;
    private BountyService bountyService;
    private KillersGui killersGui;

    @Override
    public void onEnable() {
        // Writes the bundled default config only when none exists, so Messages.load below reads a
        // populated config on first run.
        saveDefaultConfig();
        Messages.load(this);

        this.economyService = new VaultEconomyService(this);
        // A false result stops enabling here with repository still null, which onDisable checks.
        if (!economyService.setup()) {
            getLogger().severe("Vault or economy provider not found. Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        try {
            this.repository = new SqliteBountyRepository(this);
            repository.init();
        } catch (Exception ex) {
            getLogger().severe("Failed to initialize SQLite repository: " + ex.getMessage());
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        this.bountyService = new BountyService(this, repository, economyService);
        this.killersGui = new KillersGui(this, bountyService);

        registerCommands();
        registerListeners();
        getLogger().info("qKiller enabled successfully.");
    }

    @Override
    public void onDisable() {
        // repository is null when enabling stopped at the economy check or when the
        // SqliteBountyRepository constructor threw.
        if (repository != null) repository.close();
    }

    private void registerCommands() {
        // getCommand returns null for a name missing from plugin.yml, so each registration is
        // skipped instead of throwing.
        PluginCommand killerCommand = getCommand("killer");
        if (killerCommand != null) {
            KillerCommand executor = new KillerCommand(this, bountyService);
            killerCommand.setExecutor(executor);
            killerCommand.setTabCompleter(executor);
        }

        PluginCommand killersCommand = getCommand("killers");
        if (killersCommand != null) {
            killersCommand.setExecutor(new KillersCommand(killersGui, bountyService));
        }

        PluginCommand qkillerCommand = getCommand("qkiller");
        if (qkillerCommand != null) {
            QKillerCommand executor = new QKillerCommand(this, bountyService);
            qkillerCommand.setExecutor(executor);
            qkillerCommand.setTabCompleter(executor);
        }
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new BountyDeathListener(this, bountyService), this);
        getServer().getPluginManager().registerEvents(new GuiListener(killersGui), this);
    }

    public void reloadPlugin() {
        reloadConfig();
        Messages.load(this);
        killersGui.reload();
    }
}
