/* Stand-in for the Bukkit API's structure growth event (org.bukkit.event.world.StructureGrowEvent). */
package org.bukkit.event.world;

import org.bukkit.Location;
import org.bukkit.event.Event;

public class StructureGrowEvent extends Event {
	private final Location location;

	public StructureGrowEvent(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
