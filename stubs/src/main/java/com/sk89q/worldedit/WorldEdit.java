/* Stand-in for WorldEdit's entry point (com.sk89q.worldedit.WorldEdit): its edit session factory and its settings. */
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;

public class WorldEdit {
	public static class EditSessionFactory {
		public EditSession getEditSession(BukkitWorld world, int limit) {
			return new EditSession(world, limit);
		}
	}

	public static class LocalConfiguration {
		/** Blocks an edit may change; -1 for no limit. */
		public int maxChangeLimit = -1;
	}

	private static final WorldEdit instance = new WorldEdit();
	private final EditSessionFactory editSessionFactory = new EditSessionFactory();
	private final LocalConfiguration configuration = new LocalConfiguration();

	public static WorldEdit getInstance() {
		return instance;
	}

	public EditSessionFactory getEditSessionFactory() {
		return editSessionFactory;
	}

	public LocalConfiguration getConfiguration() {
		return configuration;
	}
}
