// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

    // The stand-in's own constructor: a drag over the top inventory.
    public InventoryDragEvent(InventoryView view) {
        super(view);
    }
}
