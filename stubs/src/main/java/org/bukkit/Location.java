/* Stand-in for the Bukkit API's location (org.bukkit.Location): a world, a position and a facing, saved as YAML. */
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

public class Location implements ConfigurationSerializable {
	private final World world;
	private final double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public Location(Map<String, Object> data) {
		// An unknown world name leaves world null here, where Bukkit's Location.deserialize
		// throws.
		this(Bukkit.getServer().getWorld((String) data.get("world")), number(data, "x"), number(data, "y"),
				number(data, "z"), (float) number(data, "yaw"), (float) number(data, "pitch"));
	}

	private static double number(Map<String, Object> data, String key) {
		return ((Number) data.get(key)).doubleValue();
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("world", world.getName());
		data.put("x", x);
		data.put("y", y);
		data.put("z", z);
		// Saved as a double, where Bukkit's serialize stores the float.
		data.put("yaw", (double) yaw);
		data.put("pitch", (double) pitch);
		return data;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	/** The unit vector of the facing: yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		double flat = Math.cos(pitchRad);
		return new Vector(-flat * Math.sin(yawRad), -Math.sin(pitchRad), flat * Math.cos(yawRad));
	}

	/** Turns this location to face along the vector and returns it. */
	public Location setDirection(Vector direction) {
		double flat = Math.sqrt(direction.getX() * direction.getX() + direction.getZ() * direction.getZ());
		if (flat == 0) {
			pitch = direction.getY() > 0 ? -90 : 90;
			return this;
		}
		yaw = (float) ((Math.toDegrees(Math.atan2(-direction.getX(), direction.getZ())) + 360) % 360);
		pitch = (float) Math.toDegrees(Math.atan(-direction.getY() / flat));
		return this;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		// Plain text here, unlike Bukkit's Location{world=...,x=...} form.
		return world.getName() + " " + x + "," + y + "," + z + " yaw " + yaw + " pitch " + pitch;
	}
}
