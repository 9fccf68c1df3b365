/*
 * Base for what a pad plays for a player who moves from one location to another.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public abstract class PadTransition {
	protected final TelePads plugin;

	public PadTransition(TelePads plugin) {
		this.plugin = plugin;
	}

	public abstract void playout(Player player, Location from, Location to);
}
