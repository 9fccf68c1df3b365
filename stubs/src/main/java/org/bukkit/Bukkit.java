/* Stand-in for the Bukkit API's static entry point (org.bukkit.Bukkit): it forwards to the running stand-in Server. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	static void setServer(Server running) {
		server = running;
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static GameMode getDefaultGameMode() {
		// Fixed here; Bukkit asks the server for its configured default.
		return GameMode.SURVIVAL;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}
}
