// Stand-in server for running qKiller without Spigot, Vault or an economy plug-in; not the real products.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

public class StubItemMeta implements SkullMeta {

    private String displayName = "";
    private List<String> lore = new ArrayList<>();

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    /**
     * Flags are ignored; Bukkit stores them.
     */
    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
    }

    /**
     * Owner is ignored; Bukkit stores it.
     */
    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        return true;
    }
}
