// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.command;

public abstract class Command {

    protected String usageMessage;

    public String getUsage() {
        return usageMessage;
    }
}
