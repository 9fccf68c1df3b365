/* Stand-in for the Bukkit API's file configuration (org.bukkit.configuration.file.FileConfiguration). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	/** Writes the values, not the defaults, making the parent folders. */
	public abstract void save(File file) throws IOException;
}
