/*
 * Implements the admin /qkiller command, dispatching on the first argument to reload, remove, set
 * or top, each behind its own permission node. remove and set resolve the name to an OfflinePlayer
 * and reject names that have neither joined before nor are online, then delegate to BountyService;
 * set also parses the amount through parseAmount. top lists at most ten entries from the service's
 * sorted list. A missing or unknown subcommand prints the help text.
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

public class QKillerCommand implements CommandExecutor, TabCompleter {

    private final QKillerPlugin plugin;
    private final BountyService bountyService;

    public QKillerCommand(QKillerPlugin plugin, BountyService bountyService) {
        this.plugin = plugin;
        this.bountyService = bountyService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "RELOAD" and "Reload" both match.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "reload" -> {
                if (!sender.hasPermission("qkiller.reload")) {
                    sender.sendMessage(Messages.get("no-permission"));
                    return true;
                }
                // Re-reads config, messages and GUI settings; stored bounty data is not touched.
                plugin.reloadPlugin();
                sender.sendMessage(Messages.get("reloaded"));
                return true;
            }
            case "remove" -> {
                if (!sender.hasPermission("qkiller.remove")) {
                    sender.sendMessage(Messages.get("no-permission"));
                    return true;
                }
                if (args.length != 2) {
                    sender.sendMessage(Color.color("&cUsage: /qkiller remove <player>"));
                    return true;
                }
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                // A name lookup can yield a player who has never joined; requiring hasPlayedBefore
                // or isOnline rejects those names.
                if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
                    sender.sendMessage(Messages.get("player-not-found"));
                    return true;
                }
                // The boolean picks the reply: true sends bounty-removed, false sends
                // no-active-bounty, both with {target} filled from the player's name.
                if (bountyService.removeBounty(target)) {
                    sender.sendMessage(Messages.get("bounty-removed").replace("{target}", target.getName()));
                } else {
                    sender.sendMessage(Messages.get("no-active-bounty").replace("{target}", target.getName()));
                }
                return true;
            }
            case "set" -> {
                if (!sender.hasPermission("qkiller.set")) {
                    sender.sendMessage(Messages.get("no-permission"));
                    return true;
                }
                if (args.length != 3) {
                    sender.sendMessage(Color.color("&cUsage: /qkiller set <player> <amount>"));
                    return true;
                }
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                if (target == null || (!target.hasPlayedBefore() && !target.isOnline())) {
                    sender.sendMessage(Messages.get("player-not-found"));
                    return true;
                }
                // Validated before anything is stored; for example "abc", "0" or "-5" give null
                // and the invalid-amount message, while "2.5" passes.
                Double amount = parseAmount(args[2]);
                if (amount == null) {
                    sender.sendMessage(Messages.get("invalid-amount"));
                    return true;
                }
                bountyService.setBounty(target, amount);
                sender.sendMessage(Messages.get("bounty-set")
                        .replace("{target}", target.getName())
                        .replace("{amount}", bountyService.formatMoney(amount)));
                return true;
            }
            case "top" -> {
                // top is gated by qkiller.admin rather than by a node of its own.
                if (!sender.hasPermission("qkiller.admin")) {
                    sender.sendMessage(Messages.get("no-permission"));
                    return true;
                }
                sender.sendMessage(Color.color("&6Top bounties:"));
                // Relies on getAllActiveSorted already being in ranking order; limit(10) keeps
                // only the head, so with 25 active bounties the first 10 are shown.
                List<String> lines = bountyService.getAllActiveSorted().stream()
                        .limit(10)
                        .map(e -> Color.color("&e" + e.getTargetName() + " &7- &a" + bountyService.formatMoney(e.getTotalAmount())))
                        .toList();
                if (lines.isEmpty()) {
                    sender.sendMessage(Messages.get("no-active-bounties"));
                } else {
                    lines.forEach(sender::sendMessage);
                }
                return true;
            }
            default -> {
                sendHelp(sender);
                return true;
            }
        }
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(Color.color("&6&lqKiller Admin Commands:"));
        sender.sendMessage(Color.color("&e/qkiller reload &7- Reload the plugin config"));
        sender.sendMessage(Color.color("&e/qkiller remove <player> &7- Remove a player's bounty"));
        sender.sendMessage(Color.color("&e/qkiller set <player> <amount> &7- Set a bounty directly"));
        sender.sendMessage(Color.color("&e/qkiller top &7- Show top 10 active bounties"));
    }

    /**
     * Returns the value only when it parses as a double greater than zero, else null, so callers
     * test one null for both bad text and non-positive numbers; for example "1e3" gives 1000.0,
     * while "0" and "ten" give null. Being package-private and static, it can be called without a
     * command instance.
     */
    static Double parseAmount(String input) {
        try {
            double value = Double.parseDouble(input);
            return value <= 0 ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument gets suggestions, and the full list is returned without
        // filtering by what was typed; player names for remove and set are not offered.
        if (args.length == 1) {
            return List.of("reload", "remove", "set", "top");
        }
        return List.of();
    }
}
