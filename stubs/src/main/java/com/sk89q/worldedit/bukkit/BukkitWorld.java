/* Stand-in for WorldEdit's view of a Bukkit world (com.sk89q.worldedit.bukkit.BukkitWorld). */
package com.sk89q.worldedit.bukkit;

import org.bukkit.World;

public class BukkitWorld {
	private final World world;

	public BukkitWorld(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
