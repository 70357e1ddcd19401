/*
 * Locks down the bounty menu. Any click or drag in a view whose title contains the menu's base
 * title is cancelled so items cannot be moved. Clicks on the controls close the view or turn the
 * page. Buttons are recognised by item type together with the slot positions set in
 * KillersGui.open.
 */
package com.aldanix.qkiller.listener;

import com.aldanix.qkiller.gui.KillersGui;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class GuiListener implements Listener {

    private final KillersGui gui;

    public GuiListener(KillersGui gui) {
        this.gui = gui;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getView().getTitle() == null || !event.getView().getTitle().contains(gui.getTitleBase())) {
            return;
        }
        // Cancelling before the clicker check stops item movement even when the clicker is not a
        // player.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        if (event.getCurrentItem() == null) {
            return;
        }
        Material type = event.getCurrentItem().getType();
        int slot = event.getSlot();
        int size = event.getInventory().getSize();
        // A barrier closes the menu in any slot. Arrows are told apart by slot: the last
        // bottom-row slot means next and the first means previous.
        if (type == Material.BARRIER) {
            player.closeInventory();
            return;
        }
        if (type == Material.ARROW && slot == size - 1) {
            gui.openNext(player);
            return;
        }
        if (type == Material.ARROW && slot == size - 9) {
            gui.openPrevious(player);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (event.getView().getTitle() == null || !event.getView().getTitle().contains(gui.getTitleBase())) {
            return;
        }
        event.setCancelled(true);
    }
}
