/* Stand-in for the Bukkit API's serialization registry (org.bukkit.configuration.serialization.ConfigurationSerialization).
 * A saved object is a map whose "==" key names its class; a registered class is rebuilt through its Map constructor. */
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public final class ConfigurationSerialization {
	public static final String TYPE_KEY = "==";
	private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

	static {
		registerClass(Location.class);
		registerClass(ItemStack.class);
	}

	private ConfigurationSerialization() {
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> type) {
		classes.put(type.getName(), type);
	}

	/** Returns null when the map names no registered class. */
	public static ConfigurationSerializable deserializeObject(Map<String, Object> data) {
		Class<? extends ConfigurationSerializable> type = classes.get(data.get(TYPE_KEY));
		if (type == null)
			return null;
		try {
			return type.getConstructor(Map.class).newInstance(data);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Could not read a " + type.getName(), ex);
		}
	}
}
