// Stand-in for the Spigot 1.20 API: only the members qKiller calls, backed by stubserver.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

    UUID getUniqueId();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
