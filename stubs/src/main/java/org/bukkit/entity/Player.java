// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {

    Player getKiller();
}
