// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values under paths split at '.', held as nested maps: a map is a section. Empty parts of a path
 * are skipped, so "" is the section itself and ".Report" is its key Report.
 */
public class MemorySection implements ConfigurationSection {
  protected final Map<String, Object> values;

  protected MemorySection(Map<String, Object> values) {
    this.values = values;
  }

  private static List<String> keys(String path) {
    List<String> keys = new ArrayList<String>();
    for (String key: path.split("\\."))
      if (!key.isEmpty())
        keys.add(key);
    return keys;
  }

  private Object get(String path) {
    Object value = values;
    for (String key: keys(path))
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    return value;
  }

  /** Sets the value at path; a value on the way that is not a section is replaced by one. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    List<String> keys = keys(path);
    Map<String, Object> section = values;
    for (String key: keys.subList(0, keys.size() - 1)) {
      if (!(section.get(key) instanceof Map))
        section.put(key, new LinkedHashMap<String, Object>());
      section = (Map<String, Object>) section.get(key);
    }
    section.put(keys.get(keys.size() - 1), value);
  }

  public boolean isSet(String path) {
    return get(path) != null;
  }

  public int getInt(String path) {
    return getInt(path, 0);
  }

  public int getInt(String path, int def) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : def;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null || value instanceof Map ? null : value.toString();
  }

  @SuppressWarnings("unchecked")
  public ConfigurationSection getConfigurationSection(String path) {
    Object value = get(path);
    return value instanceof Map ? new MemorySection((Map<String, Object>) value) : null;
  }

  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<String>();
    for (Map.Entry<String, Object> entry: values.entrySet()) {
      keys.add(entry.getKey());
      if (deep && entry.getValue() instanceof Map)
        for (String key: getConfigurationSection(entry.getKey()).getKeys(true))
          keys.add(entry.getKey() + "." + key);
    }
    return keys;
  }
}
