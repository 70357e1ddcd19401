/*
 * Holds the plugin config statically so any class can fetch a colour-translated string under
 * messages.<key>. Before load runs the raw key is returned, and a missing key returns the key
 * itself.
 */
package com.aldanix.qkiller.config;

import com.aldanix.qkiller.util.Color;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Messages {

    private static FileConfiguration config;

    private Messages() {
    }

    public static void load(JavaPlugin plugin) {
        config = plugin.getConfig();
    }

    public static String get(String path) {
        if (config == null) return path;
        return Color.color(config.getString("messages." + path, path));
    }
}
