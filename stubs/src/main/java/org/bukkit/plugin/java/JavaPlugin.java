/* Stand-in for the Bukkit API's plugin base (org.bukkit.plugin.java.JavaPlugin), loaded as the host loads one: from its
 * jar's plugin.yml (name, main, commands with aliases and usage) through a class loader of its own. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private URLClassLoader loader;
	private final List<Command> commands = new ArrayList<>();
	private FileConfiguration config;

	@SuppressWarnings("unchecked")
	public static JavaPlugin load(Server server, File jar, File pluginsFolder)
			throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null)
			throw new IOException(jar + " holds no plugin.yml");
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.name = (String) yml.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		plugin.loader = loader;
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		commands.forEach((command, spec) -> {
			Map<String, Object> values = spec == null ? Map.of() : spec;
			Object aliases = values.getOrDefault("aliases", List.of());
			plugin.commands.add(new Command(command, aliases instanceof List ? (List<String>) aliases
					: List.of(aliases.toString()), (String) values.getOrDefault("usage", "")));
		});
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The plugin.yml command of that name or alias. */
	public Command getCommand(String label) {
		for (Command command : commands)
			if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase()))
				return command;
		return null;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/** Reads config.yml of the data folder, over the jar's config.yml as defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		URL defaults = loader.findResource("config.yml");
		if (defaults == null)
			return;
		try (InputStreamReader reader = new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8)) {
			config.setDefaults(YamlConfiguration.loadConfiguration(reader));
		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot read the default config.yml of " + name, ex);
		}
	}

	public void saveConfig() {
		File file = new File(dataFolder, "config.yml");
		try {
			getConfig().save(file);
		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + file, ex);
		}
	}

	/** Copies the jar's config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		// A jar without a config.yml ends in a NullPointerException here, while the Bukkit API
		// throws IllegalArgumentException naming the missing resource.
		try (InputStream in = loader.findResource("config.yml").openStream()) {
			Files.copy(in, file.toPath());
		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + file, ex);
		}
	}
}
