/*
 * Handles /killers by opening the bounty GUI at its first page for a player holding qkiller.gui.
 * Console senders, players without the permission, and the case of no active bounties each get a
 * message instead. The command always returns true, so Bukkit never prints its usage text.
 */
package com.aldanix.qkiller.command;

import com.aldanix.qkiller.config.Messages;
import com.aldanix.qkiller.gui.KillersGui;
import com.aldanix.qkiller.service.BountyService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KillersCommand implements CommandExecutor {

    private final KillersGui killersGui;
    private final BountyService bountyService;

    public KillersCommand(KillersGui killersGui, BountyService bountyService) {
        this.killersGui = killersGui;
        this.bountyService = bountyService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Messages.get("only-player"));
            return true;
        }
        if (!player.hasPermission("qkiller.gui")) {
            player.sendMessage(Messages.get("no-permission"));
            return true;
        }
        // Checked before opening so the GUI is never shown with nothing in it.
        if (bountyService.getAllActiveSorted().isEmpty()) {
            player.sendMessage(Messages.get("no-active-bounties"));
            return true;
        }
        killersGui.open(player, 0);
        return true;
    }
}
