/* Stand-in for the Bukkit API's entity (org.bukkit.entity.Entity): a location and a velocity, both handed out as copies. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);

	public Entity(Location location) {
		this.location = location.clone();
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location destination) {
		location = destination.clone();
		return true;
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}
}
