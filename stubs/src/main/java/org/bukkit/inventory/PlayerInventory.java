/* Stand-in for the Bukkit API's player inventory (org.bukkit.inventory.PlayerInventory): slots that are null when empty. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[InventoryType.PLAYER.getDefaultSize()];

	public int getSize() {
		return slots.length;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Slots past the end of the array are emptied. */
	public void setContents(ItemStack[] items) {
		for (int i = 0; i < slots.length; i++)
			slots[i] = i < items.length ? items[i] : null;
	}
}
