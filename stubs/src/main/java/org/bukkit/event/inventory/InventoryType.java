/* Stand-in for the Bukkit API's inventory types (org.bukkit.event.inventory.InventoryType). */
package org.bukkit.event.inventory;

public enum InventoryType {
	PLAYER(41);

	private final int defaultSize;

	InventoryType(int defaultSize) {
		this.defaultSize = defaultSize;
	}

	public int getDefaultSize() {
		return defaultSize;
	}
}
