// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
