/*
 * Applies bounty rules between the economy and the repository. Placing takes money from a player
 * and adds it to a target's bounty. Claiming pays the killer the target's whole total and then
 * deletes the bounty. Admin calls set or remove a bounty without moving money. Where money moves,
 * it moves before the repository changes, so a failed withdrawal or deposit leaves stored bounties
 * unchanged. The class also supplies the sorted list and the money formatting that the menu uses.
 */
package com.aldanix.qkiller.service;

import com.aldanix.qkiller.QKillerPlugin;
import com.aldanix.qkiller.data.BountyRepository;
import com.aldanix.qkiller.economy.VaultEconomyService;
import com.aldanix.qkiller.model.BountyEntry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class BountyService {

    private final QKillerPlugin plugin;
    private final BountyRepository repository;
    private final VaultEconomyService economy;

    public BountyService(QKillerPlugin plugin, BountyRepository repository, VaultEconomyService economy) {
        this.plugin = plugin;
        this.repository = repository;
        this.economy = economy;
    }

    /**
     * When skipWithdraw is true, the contribution is recorded without charging the source.
     * Otherwise the balance check and then the withdrawal must both succeed; if either fails, the
     * method returns false and nothing is recorded.
     */
    public boolean placeBounty(Player source, OfflinePlayer target, double amount, boolean skipWithdraw) {
        if (!skipWithdraw) {
            if (!economy.has(source, amount)) {
                return false;
            }
            EconomyResponse response = economy.withdraw(source, amount);
            if (!response.transactionSuccess()) {
                return false;
            }
            plugin.getLogger().info("[qKiller] Withdraw " + amount + " from " + source.getName());
        }
        // An offline target may have no known name, in which case its UUID string is stored as the
        // name.
        repository.addContribution(target.getUniqueId(), target.getName() == null ? target.getUniqueId().toString() : target.getName(), source.getUniqueId(), source.getName(), amount);
        plugin.getLogger().info("[qKiller] " + source.getName() + " placed " + amount + " on " + target.getName());
        return true;
    }

    public boolean setBounty(OfflinePlayer target, double amount) {
        repository.setBounty(target.getUniqueId(), target.getName() == null ? target.getUniqueId().toString() : target.getName(), amount);
        plugin.getLogger().info("[qKiller] Admin set bounty " + amount + " on " + target.getName());
        return true;
    }

    /**
     * Returns empty for a self-kill, a missing bounty, a non-positive total, or a failed deposit.
     * The bounty is removed only after a successful deposit, so a failed payout leaves it
     * claimable.
     */
    public Optional<Double> claimBounty(Player killer, Player victim) {
        if (killer.getUniqueId().equals(victim.getUniqueId())) {
            return Optional.empty();
        }
        Optional<BountyEntry> bountyOptional = repository.findByTarget(victim.getUniqueId());
        if (bountyOptional.isEmpty()) {
            return Optional.empty();
        }
        BountyEntry entry = bountyOptional.get();
        if (entry.getTotalAmount() <= 0) {
            return Optional.empty();
        }
        EconomyResponse response = economy.deposit(killer, entry.getTotalAmount());
        if (!response.transactionSuccess()) {
            plugin.getLogger().warning("[qKiller] Deposit failed for " + killer.getName());
            return Optional.empty();
        }
        repository.removeBounty(victim.getUniqueId());
        plugin.getLogger().info("[qKiller] " + killer.getName() + " claimed " + entry.getTotalAmount() + " for killing " + victim.getName());
        return Optional.of(entry.getTotalAmount());
    }

    public List<BountyEntry> getAllActiveSorted() {
        // Sorted by BY_TOTAL_DESC; KillersGui pages through this order.
        return repository.findAllActive().stream().sorted(BountyEntry.BY_TOTAL_DESC).toList();
    }

    public Optional<BountyEntry> getBounty(UUID targetUuid) {
        return repository.findByTarget(targetUuid);
    }

    /**
     * Returns false when the target has no bounty, so callers can report that nothing was removed.
     */
    public boolean removeBounty(OfflinePlayer target) {
        Optional<BountyEntry> entry = repository.findByTarget(target.getUniqueId());
        if (entry.isEmpty()) {
            return false;
        }
        repository.removeBounty(target.getUniqueId());
        plugin.getLogger().info("[qKiller] Admin removed bounty on " + target.getName());
        return true;
    }

    public String formatMoney(double amount) {
        return economy.format(amount);
    }

    public void broadcast(String message) {
        Bukkit.broadcastMessage(message);
    }
}
