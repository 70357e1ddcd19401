// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.event;

public interface Listener {
}
