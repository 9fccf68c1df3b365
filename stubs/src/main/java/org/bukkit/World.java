/* Stand-in for the Bukkit API's world (org.bukkit.World): blocks kept by position, and a tally of spawned particles. */
package org.bukkit;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	final Map<String, Block> blocks = new HashMap<>();
	final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5, 0, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block());
	}

	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
			double offsetZ, double extra) {
		particles.merge(particle, count, Integer::sum);
	}
}
