/* Stand-in for WorldEdit's schematic format (com.sk89q.worldedit.schematic.SchematicFormat): it reads MCEdit .schematic
 * files, gzip NBT with Width, Height, Length, Blocks, Data and WEOffsetX/Y/Z, through adventure-nbt. */
package com.sk89q.worldedit.schematic;

import java.io.File;
import java.io.IOException;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.world.DataException;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class SchematicFormat {
	private static final SchematicFormat MCEDIT = new SchematicFormat();

	/** The format of a readable schematic, else null. */
	public static SchematicFormat getFormat(File file) {
		try {
			// Checks only Blocks, not WorldEdit's Schematic root and Alpha materials.
			return read(file).keySet().contains("Blocks") ? MCEDIT : null;
		} catch (IOException | RuntimeException ex) {
			return null;
		}
	}

	private static CompoundBinaryTag read(File file) throws IOException {
		return BinaryTagIO.reader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
	}

	public CuboidClipboard load(File file) throws IOException, DataException {
		CompoundBinaryTag tag = read(file);
		int width = tag.getShort("Width"), height = tag.getShort("Height"), length = tag.getShort("Length");
		byte[] ids = tag.getByteArray("Blocks"), data = tag.getByteArray("Data");
		if (width * height * length == 0 || ids.length != width * height * length || data.length != ids.length)
			throw new DataException(file + " does not hold " + width + " x " + height + " x " + length + " blocks");
		BaseBlock[][][] blocks = new BaseBlock[width][height][length];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				for (int z = 0; z < length; z++) {
					int index = (y * length + z) * width + x;
					// AddBlocks and TileEntities are ignored, so ids stay below 256 and tile data
					// is lost, unlike WorldEdit's MCEdit reader.
					blocks[x][y][z] = new BaseBlock(ids[index] & 0xFF, data[index]);
				}
		return new CuboidClipboard(blocks,
				new Vector(tag.getInt("WEOffsetX"), tag.getInt("WEOffsetY"), tag.getInt("WEOffsetZ")));
	}
}
