// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.command;

public abstract class Command {

    private final String name;
    protected String usageMessage;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }
}
