// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES
}
