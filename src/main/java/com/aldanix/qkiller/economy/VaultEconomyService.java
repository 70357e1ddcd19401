/*
 * Looks up Vault's Economy once through the server's services manager, then passes balance checks,
 * withdrawals, deposits and formatting straight to it. setup must have returned true before any
 * other method is called.
 */
package com.aldanix.qkiller.economy;

import com.aldanix.qkiller.QKillerPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Hands each call on to the Economy provider that Vault registered.
 */
public class VaultEconomyService {

    private final QKillerPlugin plugin;
    /**
     * Null until setup finds a provider; every other method dereferences it without a check.
     */
    private Economy economy;

    public VaultEconomyService(QKillerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false when no Economy provider is registered.
     */
    public boolean setup() {
        RegisteredServiceProvider<Economy> registration = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (registration == null) {
            return false;
        }
        economy = registration.getProvider();
        // A registration whose provider is null still counts as a failed setup.
        return economy != null;
    }

    public boolean has(OfflinePlayer player, double amount) {
        return economy.has(player, amount);
    }

    public EconomyResponse withdraw(OfflinePlayer player, double amount) {
        return economy.withdrawPlayer(player, amount);
    }

    public EconomyResponse deposit(OfflinePlayer player, double amount) {
        return economy.depositPlayer(player, amount);
    }

    public String format(double amount) {
        return economy.format(amount);
    }
}
