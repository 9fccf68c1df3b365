/* Stand-in for WorldEdit's bad-data error (com.sk89q.worldedit.world.DataException). */
package com.sk89q.worldedit.world;

public class DataException extends Exception {
	public DataException(String message) {
		super(message);
	}
}
