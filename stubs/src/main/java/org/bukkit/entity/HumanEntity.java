// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
