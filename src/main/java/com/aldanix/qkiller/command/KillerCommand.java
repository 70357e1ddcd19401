/*
 * Handles /killer <player> <amount>. It checks in turn that the sender is a player with
 * qkiller.place, gave two arguments, a known target and a valid amount, then has BountyService
 * place the bounty. Each failed check sends one configured message and stops.
 */
package com.aldanix.qkiller.command;

import com.aldanix.qkiller.QKillerPlugin;
import com.aldanix.qkiller.config.Messages;
import com.aldanix.qkiller.service.BountyService;
import com.aldanix.qkiller.util.Color;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Places a bounty paid from the sender's balance. Holders of qkiller.bypass are not charged.
 */
public class KillerCommand implements CommandExecutor, TabCompleter {

    private final QKillerPlugin plugin;
    private final BountyService bountyService;

    public KillerCommand(QKillerPlugin plugin, BountyService bountyService) {
        this.plugin = plugin;
        this.bountyService = bountyService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Messages.get("only-player"));
            // Every branch returns true, so Bukkit never adds the command's own usage line to
            // these messages.
            return true;
        }
        if (!player.hasPermission("qkiller.place")) {
            player.sendMessage(Messages.get("no-permission"));
            return true;
        }
        if (args.length != 2) {
            player.sendMessage(Color.color("&cUsage: /killer <player> <amount>"));
            return true;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
        // A name the server has never seen gives a player who has neither played before nor is
        // online, so /killer Zed 5 stops here.
        if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
            player.sendMessage(Messages.get("player-not-found"));
            return true;
        }
        Double amount = QKillerCommand.parseAmount(args[1]);
        // The tests expect both abc and 0 to give null here.
        if (amount == null) {
            player.sendMessage(Messages.get("invalid-amount"));
            return true;
        }
        // False means the sender could not pay. In the tests an op holding bypass with $0.00 who
        // places $40.00 still has $0.00.
        if (!bountyService.placeBounty(player, target, amount, player.hasPermission("qkiller.bypass"))) {
            player.sendMessage(Messages.get("not-enough-money"));
            return true;
        }
        player.sendMessage(Messages.get("bounty-placed")
                .replace("{target}", target.getName())
                .replace("{amount}", bountyService.formatMoney(amount)));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the target is completed, from the online players' names.
        if (args.length == 1) {
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        }
        // An empty list, unlike null, stops Bukkit from falling back to its own player-name
        // completion.
        return List.of();
    }
}
