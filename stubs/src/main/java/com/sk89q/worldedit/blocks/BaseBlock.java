/* Stand-in for WorldEdit's block (com.sk89q.worldedit.blocks.BaseBlock): a block id and a data value. */
package com.sk89q.worldedit.blocks;

public class BaseBlock {
	private final int type, data;

	public BaseBlock(int type, int data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public int getData() {
		return data;
	}
}
