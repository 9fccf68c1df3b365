/* Stand-in for WorldEdit's change-limit error (com.sk89q.worldedit.MaxChangedBlocksException). */
package com.sk89q.worldedit;

public class MaxChangedBlocksException extends Exception {
	public MaxChangedBlocksException(int limit) {
		super("An edit may change at most " + limit + " blocks");
	}
}
