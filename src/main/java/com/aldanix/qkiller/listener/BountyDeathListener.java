/*
 * Runs on every PlayerDeathEvent. It finds the killing player, lets BountyService.claimBounty pay
 * out and clear the bounty, and broadcasts only when that returns an amount.
 */
package com.aldanix.qkiller.listener;

import com.aldanix.qkiller.QKillerPlugin;
import com.aldanix.qkiller.config.Messages;
import com.aldanix.qkiller.service.BountyService;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Pays the killer the victim's whole bounty and announces it. Deaths with no killing player pay
 * nothing.
 */
public class BountyDeathListener implements Listener {

    private final QKillerPlugin plugin;
    private final BountyService bountyService;

    public BountyDeathListener(QKillerPlugin plugin, BountyService bountyService) {
        this.plugin = plugin;
        this.bountyService = bountyService;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();
        // Self-kills pass this check; the tests expect claimBounty to pay nothing for them.
        if (killer == null) {
            return;
        }
        // An empty result, as on a second kill after the bounty was claimed, sends no broadcast.
        bountyService.claimBounty(killer, victim).ifPresent(amount -> bountyService.broadcast(Messages.get("bounty-claimed")
                .replace("{killer}", killer.getName())
                .replace("{target}", victim.getName())
                .replace("{amount}", bountyService.formatMoney(amount))));
    }
}
