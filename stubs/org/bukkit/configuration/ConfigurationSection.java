// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ConfigurationSection {
    /**
     * Keys are looked up exactly as written, with no dotted paths such as a.b into nested sections
     * as in Bukkit.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    // Keys are read as text, so a key written as 10: is found as "10".
    public ConfigurationSection(Map<?, ?> map) {
        if (map != null) {
            map.forEach((key, value) -> values.put(String.valueOf(key), value));
        }
    }

    /**
     * The deep flag is ignored, so only this level's keys are returned, whereas Bukkit with true
     * also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : value.toString();
    }

    public ConfigurationSection getConfigurationSection(String key) {
        return values.get(key) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public double getDouble(String key, double def) {
        return values.get(key) instanceof Number number ? number.doubleValue() : def;
    }

    public int getInt(String key, int def) {
        return values.get(key) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String key, boolean def) {
        return values.get(key) instanceof Boolean bool ? bool : def;
    }

    public List<String> getStringList(String key) {
        return values.get(key) instanceof List<?> list ? list.stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }
}
