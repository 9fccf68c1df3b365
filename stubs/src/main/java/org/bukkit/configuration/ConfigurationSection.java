/* Stand-in for the Bukkit API's configuration section (org.bukkit.configuration.ConfigurationSection): values by
 * dotted path, nested sections, and defaults read where a path has no value of its own. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A concrete class here, while the Bukkit API declares ConfigurationSection as an interface that
 * MemorySection implements.
 */
public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private ConfigurationSection defaults;

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		Object value = dot < 0 ? values.get(path) : null;
		if (dot >= 0 && values.get(path.substring(0, dot)) instanceof ConfigurationSection child)
			value = child.get(path.substring(dot + 1));
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				values.remove(path);
			else
				values.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		if (!(values.get(key) instanceof ConfigurationSection)) {
			if (value == null)
				return;
			values.put(key, new ConfigurationSection());
		}
		((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		values.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof ConfigurationSection child)
				child.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
		});
		return keys;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection section ? section : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		// A numeric string reads as 0 here, while the Bukkit API parses it; getLong and getDouble
		// below behave the same way.
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public long getLong(String path) {
		return get(path) instanceof Number number ? number.longValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public List<?> getList(String path) {
		return get(path) instanceof List<?> list ? list : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		List<?> list = getList(path);
		// Every element is kept here, with a null element becoming "null", while the Bukkit API
		// keeps only strings and primitive wrappers.
		if (list != null)
			list.forEach(value -> strings.add(String.valueOf(value)));
		return strings;
	}

	public <T> T getSerializable(String path, Class<T> type) {
		Object value = get(path);
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
