package com.aldanix.qkiller.util;

import org.bukkit.ChatColor;

public final class Color {

    private Color() {
    }

    /**
     * Translates '&' colour codes. Example: "&cKillers" gives "§cKillers".
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
