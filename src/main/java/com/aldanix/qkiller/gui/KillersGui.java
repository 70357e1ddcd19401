/*
 * Builds and pages a chest inventory that lists active bounties as player heads, with previous,
 * close and next controls in the bottom row. The constructor calls reload, which reads the title
 * and size from the plugin config, so later config changes apply only after another reload. open
 * clamps the requested page and fills the content slots from the sorted bounty list. It records
 * each viewer's page in pageByViewer so that openNext and openPrevious can step from it.
 * GuiListener uses getTitleBase to recognise these inventories.
 */
package com.aldanix.qkiller.gui;

import com.aldanix.qkiller.QKillerPlugin;
import com.aldanix.qkiller.model.BountyContribution;
import com.aldanix.qkiller.model.BountyEntry;
import com.aldanix.qkiller.service.BountyService;
import com.aldanix.qkiller.util.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class KillersGui {

    private final QKillerPlugin plugin;
    private final BountyService bountyService;
    /**
     * Holds the page last opened per viewer UUID. Each open overwrites it, and this class never
     * removes entries, so a viewer with no entry counts as page 0.
     */
    private final Map<UUID, Integer> pageByViewer = new HashMap<>();
    private String title;
    private int size;

    public KillersGui(QKillerPlugin plugin, BountyService bountyService) {
        this.plugin = plugin;
        this.bountyService = bountyService;
        reload();
    }

    public void reload() {
        title = Color.color(plugin.getConfig().getString("gui.title", "&cKillers"));
        size = plugin.getConfig().getInt("gui.size", 54);
        // Size must be a whole number of rows from 18 to 54, as the bottom row holds the controls.
        // Any other value falls back to 54.
        if (size < 18 || size > 54 || size % 9 != 0) {
            size = 54;
        }
    }

    public void open(Player player, int page) {
        List<BountyEntry> entries = bountyService.getAllActiveSorted();
        int contentSize = size - 9;
        // With size 54, contentSize is 45. For 90 entries this gives ceil(2.0)-1 = 1, so two
        // pages. For 91 entries it gives ceil(2.02)-1 = 2. For 0 entries it gives ceil(0)-1 = -1,
        // which Math.max raises to 0, so an empty first page still opens.
        int maxPage = Math.max(0, (int) Math.ceil(entries.size() / (double) contentSize) - 1);
        // Clamping makes openPrevious on the first page, or openNext on the last, reopen the same
        // page.
        if (page < 0) {
            page = 0;
        }
        if (page > maxPage) {
            page = maxPage;
        }
        // The title gets a 1-based page counter, for example "(2/3)", which is why the listener
        // matches titles with contains.
        Inventory inventory = Bukkit.createInventory(null, size, Color.color(title + " &7(" + (page + 1) + "/" + (maxPage + 1) + ")"));
        int from = page * contentSize;
        int to = Math.min(from + contentSize, entries.size());
        for (int i = from; i < to; i++) {
            BountyEntry entry = entries.get(i);
            // addItem fills the first empty slots in order. At most contentSize heads are added,
            // so they stay above the bottom row, and the controls are placed afterwards.
            inventory.addItem(createHead(entry));
        }
        // size-9, size-5 and size-1 are the first, middle and last bottom-row slots (45, 49 and 53
        // when size is 54). GuiListener checks these same positions.
        inventory.setItem(size - 9, createControl(Material.ARROW, plugin.getConfig().getString("gui.prev-name", "&ePrevious")));
        inventory.setItem(size - 5, createControl(Material.BARRIER, plugin.getConfig().getString("gui.close-name", "&cClose")));
        inventory.setItem(size - 1, createControl(Material.ARROW, plugin.getConfig().getString("gui.next-name", "&eNext")));
        // The page is stored after clamping, so next and previous move from the page actually
        // shown.
        pageByViewer.put(player.getUniqueId(), page);
        player.openInventory(inventory);
    }

    public void openNext(Player player) {
        int current = pageByViewer.getOrDefault(player.getUniqueId(), 0);
        open(player, current + 1);
    }

    public void openPrevious(Player player) {
        int current = pageByViewer.getOrDefault(player.getUniqueId(), 0);
        open(player, current - 1);
    }

    /**
     * If the item has no meta, a plain head is returned. A lore template line containing
     * {contributors} becomes one line per contribution using contributor-format, and the rest of
     * that template line is dropped. Other lines get {target} and the formatted total for
     * {amount}.
     */
    private ItemStack createHead(BountyEntry entry) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        if (meta == null) {
            return item;
        }
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(entry.getTargetUuid());
        meta.setOwningPlayer(offlinePlayer);
        meta.setDisplayName(Color.color(plugin.getConfig().getString("gui.head-name", "&c{target}")
            .replace("{target}", entry.getTargetName())));
        List<String> lore = new ArrayList<>();
        for (String line : plugin.getConfig().getStringList("gui.head-lore")) {
            if (line.contains("{contributors}")) {
                for (BountyContribution contribution : entry.getContributions()) {
                    String template = plugin.getConfig().getString("gui.contributor-format", "&f{name} &7- &a{amount}");
                    lore.add(Color.color(template.replace("{name}", contribution.contributorName())
                        .replace("{amount}", bountyService.formatMoney(contribution.amount()))));
                }
            } else {
                lore.add(Color.color(line.replace("{target}", entry.getTargetName())
                    .replace("{amount}", bountyService.formatMoney(entry.getTotalAmount()))));
            }
        }
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createControl(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(Color.color(name));
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Matches any holderless inventory of the same size, not only the ones created by open.
     */
    public boolean isGui(Inventory inventory) {
        return inventory.getSize() == size && inventory.getHolder() == null;
    }

    /**
     * Returns the coloured title without the page suffix that open appends.
     */
    public String getTitleBase() {
        return Color.color(title);
    }
}
