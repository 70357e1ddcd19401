// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
