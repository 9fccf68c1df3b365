/* Stand-in for WorldEdit's clipboard (com.sk89q.worldedit.CuboidClipboard): a cuboid of blocks by x, y and z, and the
 * offset at which it is pasted from an origin. */
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;

public class CuboidClipboard {
	private BaseBlock[][][] blocks;
	private final Vector offset;

	public CuboidClipboard(BaseBlock[][][] blocks, Vector offset) {
		this.blocks = blocks;
		this.offset = offset;
	}

	public int getWidth() {
		return blocks.length;
	}

	public int getHeight() {
		return blocks[0].length;
	}

	public int getLength() {
		return blocks[0][0].length;
	}

	public Vector getOffset() {
		return offset;
	}

	public BaseBlock getBlock(Vector position) {
		return blocks[position.getBlockX()][position.getBlockY()][position.getBlockZ()];
	}

	/** Turns the blocks about the vertical axis by a multiple of 90 degrees; width and length swap on a quarter turn. */
	public void rotate2D(int angle) {
		for (int turns = Math.floorMod(angle / 90, 4); turns > 0; turns--) {
			BaseBlock[][][] turned = new BaseBlock[getLength()][getHeight()][getWidth()];
			for (int x = 0; x < getWidth(); x++)
				for (int y = 0; y < getHeight(); y++)
					for (int z = 0; z < getLength(); z++)
						turned[getLength() - 1 - z][y][x] = blocks[x][y][z];
			blocks = turned;
		}
	}

	/** Sets each block at origin + offset + its position; with noAir, air leaves the block there as it is. */
	public void paste(EditSession session, Vector origin, boolean noAir) throws MaxChangedBlocksException {
		for (int x = 0; x < getWidth(); x++)
			for (int y = 0; y < getHeight(); y++)
				for (int z = 0; z < getLength(); z++)
					if (!noAir || blocks[x][y][z].getType() != 0)
						session.setBlock(origin.add(offset).add(x, y, z), blocks[x][y][z]);
	}
}
