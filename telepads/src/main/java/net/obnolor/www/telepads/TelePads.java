package net.obnolor.www.telepads;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import net.obnolor.www.telepads.command.TelePadsCommand;
import net.obnolor.www.telepads.event.PlayerListener;
import net.obnolor.www.telepads.pad.TelePad;
import net.obnolor.www.telepads.pad.TelePadEffect;
import net.obnolor.www.telepads.pad.TelePadTransition;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the pads by their lower-cased name and saves them to pads.yml when one is created or removed, on reload
 * and on disable. Each pad's effect runs from when the pad is created or loaded until it is removed.
 */
public class TelePads extends JavaPlugin {

	private final Map<String, TelePad> pads = new LinkedHashMap<>();
	private final Set<UUID> ignoredPlayers = new HashSet<>();
	private File padsFile;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		padsFile = new File(getDataFolder(), "pads.yml");
		getCommand("telepads").setExecutor(new TelePadsCommand(this));
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		loadPads();
	}

	@Override
	public void onDisable() {
		savePads();
	}

	private void loadPads() {
		FileConfiguration data = YamlConfiguration.loadConfiguration(padsFile);
		ConfigurationSection section = data.getConfigurationSection("pads");
		if (section == null)
			return;
		for (String key : section.getKeys(false)) {
			String path = "pads." + key + ".";
			TelePad pad = new TelePad(this, data.getString(path + "name"), (Location) data.get(path + "location"), data.getString(path + "destination"),
					TelePadTransition.valueOf(data.getString(path + "transition")),
					TelePadEffect.valueOf(data.getString(path + "effect")), data.getDouble(path + "radius"),
					data.getDouble(path + "height"));
			pads.put(pad.getName(), pad);
			pad.getEffect().init(pad.getLocation(), pad.getRadius());
		}
	}

	private void savePads() {
		FileConfiguration data = new YamlConfiguration();
		// Keyed by number, since a "." in a pad's name would split the path.
		int key = 0;
		for (TelePad pad : pads.values()) {
			String path = "pads." + key++ + ".";
			data.set(path + "name", pad.getName());
			data.set(path + "location", pad.getLocation());
			data.set(path + "destination", pad.getDestination());
			data.set(path + "transition", pad.getTransitionType().name());
			data.set(path + "effect", pad.getEffectType().name());
			data.set(path + "radius", pad.getRadius());
			data.set(path + "height", pad.getHeight());
		}
		try {
			data.save(padsFile);
		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save the pads to " + padsFile, ex);
		}
	}

	public Collection<TelePad> getPads() {
		return pads.values();
	}

	public TelePad getPad(String name) {
		return pads.get(name.toLowerCase());
	}

	/**
	 * The first pad whose range holds the location, or null.
	 */
	public TelePad getPad(Location location) {
		for (TelePad pad : pads.values()) {
			if (pad.inRange(location))
				return pad;
		}
		return null;
	}

	public boolean padExists(String name) {
		return getPad(name) != null;
	}

	public boolean padExists(Location location) {
		return getPad(location) != null;
	}

	public void createPad(String name, TelePad pad) {
		pads.put(name.toLowerCase(), pad);
		pad.getEffect().init(pad.getLocation(), pad.getRadius());
		savePads();
	}

	public void removePad(String name) {
		TelePad pad = pads.remove(name.toLowerCase());
		if (pad != null)
			pad.getEffect().stop();
		savePads();
	}

	public void removeAllPads() {
		for (TelePad pad : pads.values())
			pad.getEffect().stop();
		pads.clear();
		savePads();
	}

	/**
	 * Saves the pads as they are, then re-reads config.yml and the saved pads, whose effects start again.
	 */
	public void reloadToPlugin() {
		savePads();
		reloadConfig();
		for (TelePad pad : pads.values())
			pad.getEffect().stop();
		pads.clear();
		loadPads();
	}

	/**
	 * Toggles whether the pads leave the player alone.
	 */
	public void ignorePlayer(UUID player) {
		if (!ignoredPlayers.remove(player))
			ignoredPlayers.add(player);
	}

	public boolean isIgnoringPlayer(UUID player) {
		return ignoredPlayers.contains(player);
	}
}
