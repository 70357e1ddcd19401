// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent {

    private final Player player;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }
}
