// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    void onEnable();

    void onDisable();
}
