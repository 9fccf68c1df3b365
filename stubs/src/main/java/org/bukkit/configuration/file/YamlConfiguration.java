/* Stand-in for the Bukkit API's YAML configuration (org.bukkit.configuration.file.YamlConfiguration), read and written
 * through SnakeYAML. Serializable objects are written as their serialize() map with their class under "==". */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration; the second is logged. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists())
			return new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException | YAMLException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws YAMLException out of this method, and a top level that is not a
		// map gives an empty configuration without a log; the Bukkit API logs both cases and
		// returns an empty configuration.
		if (yaml().load(reader) instanceof Map<?, ?> data)
			read(config, data);
		return config;
	}

	private static void read(ConfigurationSection section, Map<?, ?> data) {
		data.forEach((key, value) -> section.set(String.valueOf(key), fromYaml(value)));
	}

	@SuppressWarnings("unchecked")
	private static Object fromYaml(Object value) {
		if (value instanceof List<?> list) {
			List<Object> read = new ArrayList<>();
			list.forEach(element -> read.add(fromYaml(element)));
			return read;
		}
		if (!(value instanceof Map<?, ?> map))
			return value;
		if (map.containsKey(ConfigurationSerialization.TYPE_KEY)) {
			Map<String, Object> data = new LinkedHashMap<>();
			map.forEach((key, inner) -> data.put(String.valueOf(key), fromYaml(inner)));
			Object object = ConfigurationSerialization.deserializeObject(data);
			// A map that names no registered class becomes a plain section here, while the Bukkit
			// API fails the load.
			if (object != null)
				return object;
		}
		ConfigurationSection section = new ConfigurationSection();
		read(section, map);
		return section;
	}

	private static Object toYaml(Object value) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (value instanceof ConfigurationSection section) {
			section.getKeys(false).forEach(key -> map.put(key, toYaml(section.get(key))));
			return map;
		}
		if (value instanceof ConfigurationSerializable object) {
			map.put(ConfigurationSerialization.TYPE_KEY, object.getClass().getName());
			object.serialize().forEach((key, inner) -> map.put(key, toYaml(inner)));
			return map;
		}
		if (value instanceof List<?> list) {
			List<Object> written = new ArrayList<>();
			list.forEach(element -> written.add(toYaml(element)));
			return written;
		}
		return value;
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			yaml().dump(toYaml(this), writer);
		}
	}
}
