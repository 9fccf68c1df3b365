/*
 * Writes an info-level message to the server logger, prefixed with "CustomScrolls :".
 */
package net.obnolor.www.adminplay;

import java.util.logging.Level;

import org.bukkit.Bukkit;

public class ScrollsLogger {
	public static void log(String arg) {
		Bukkit.getLogger().log(Level.INFO, "CustomScrolls :" + arg);
	}
}
