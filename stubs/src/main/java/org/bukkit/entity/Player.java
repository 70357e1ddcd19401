// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {

    Player getKiller();
}
