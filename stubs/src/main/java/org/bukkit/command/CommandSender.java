// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
