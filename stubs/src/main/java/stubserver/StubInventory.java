// Stand-in server for running qKiller without Spigot, Vault or an economy plug-in; not the real products.
package stubserver;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

class StubInventory implements Inventory {

    final String title;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    StubInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int free = 0;
            // Each stack fills the first empty slot whole; Bukkit's addItem first merges into
            // matching stacks and splits by max stack size.
            while (free < items.length && items[free] != null) {
                free++;
            }
            if (free < items.length) {
                items[free] = add[i];
            } else {
                left.put(i, add[i]);
            }
        }
        return left;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
