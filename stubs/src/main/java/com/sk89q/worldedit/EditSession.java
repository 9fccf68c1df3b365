/* Stand-in for WorldEdit's edit session (com.sk89q.worldedit.EditSession): it sets blocks of a Bukkit world and counts
 * them against its limit, a negative limit having none. */
package com.sk89q.worldedit;

import org.bukkit.Material;
import org.bukkit.block.Block;

import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.bukkit.BukkitWorld;

public class EditSession {
	private final BukkitWorld world;
	private final int limit;
	private int changes;

	public EditSession(BukkitWorld world, int limit) {
		this.world = world;
		this.limit = limit;
	}

	public void setBlock(Vector position, BaseBlock block) throws MaxChangedBlocksException {
		if (limit >= 0 && changes >= limit)
			throw new MaxChangedBlocksException(limit);
		changes++;
		Block target = world.getWorld().getBlockAt(position.getBlockX(), position.getBlockY(), position.getBlockZ());
		target.setType(Material.values()[block.getType()]);
		target.setData((byte) block.getData());
	}
}
