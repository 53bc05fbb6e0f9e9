// Paper API stand-in.
package org.bukkit.configuration;

import java.util.*;

// Paths use dots. A missing value comes from the caller's fallback, or else from the defaults.
public class ConfigurationSection {

    private final Map<String, Object> values;
    private ConfigurationSection defaults;

    protected ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    private Object get(String path, Object fallback) {
        Object value = values;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return value != null ? value : fallback;
    }

    private Object get(String path) { return get(path, defaults != null ? defaults.get(path) : null); }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public String getString(String path, String fallback) {
        return Objects.toString(get(path, fallback), fallback);
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public boolean getBoolean(String path, boolean fallback) {
        return get(path, fallback) instanceof Boolean value ? value : fallback;
    }

    public int getInt(String path, int fallback) {
        return get(path, fallback) instanceof Number value ? value.intValue() : fallback;
    }

    public double getDouble(String path, double fallback) {
        return get(path, fallback) instanceof Number value ? value.doubleValue() : fallback;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        if (!(get(path) instanceof Map<?, ?> map)) {
            return null;
        }
        ConfigurationSection section = new ConfigurationSection((Map<String, Object>) map);
        section.defaults = defaults != null ? defaults.getConfigurationSection(path) : null;
        return section;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection createSection(String path) {
        Map<String, Object> map = values;
        for (String part : path.split("\\.")) {
            // Keeps a map that is already at the path, where Bukkit puts a new empty section in
            // place of what the last key held.
            map = (Map<String, Object>) map.compute(part,
                    (key, old) -> old instanceof Map ? old : new LinkedHashMap<>());
        }
        return new ConfigurationSection(map);
    }
}
