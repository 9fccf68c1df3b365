/*
 * Base for a pad's particle effect: init starts it around a location and radius, and stop ends it.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Location;

public abstract class PadEffect {
	protected final TelePads plugin;

	public PadEffect(TelePads plugin) {
		this.plugin = plugin;
	}

	public abstract void init(Location loc, double radius);

	public abstract void stop();
}
