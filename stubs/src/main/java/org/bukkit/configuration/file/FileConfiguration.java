// Stand-in for the Spigot 1.20 API: the members qKiller calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {

    private final Map<String, Object> root;

    // The stand-in's own constructor: the values as SnakeYAML read them.
    protected FileConfiguration(Map<String, Object> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(key);
        }
        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Adds every element as text, unlike Bukkit, which keeps only strings and primitive
            // wrappers.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
