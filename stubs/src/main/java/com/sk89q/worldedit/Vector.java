/* Stand-in for WorldEdit's vector (com.sk89q.worldedit.Vector): an immutable position. */
package com.sk89q.worldedit;

public class Vector {
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector add(double dx, double dy, double dz) {
		return new Vector(x + dx, y + dy, z + dz);
	}

	public Vector add(Vector other) {
		return add(other.x, other.y, other.z);
	}

	public Vector subtract(Vector other) {
		return add(-other.x, -other.y, -other.z);
	}

	/**
	 * Floors, as do Y and Z; WorldEdit's Vector rounds instead.
	 */
	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}
}
