/* Stand-in for the Bukkit API's item stack (org.bukkit.inventory.ItemStack): a material and an amount. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class ItemStack implements ConfigurationSerializable {
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Map<String, Object> data) {
		this(Material.valueOf((String) data.get("type")), ((Number) data.get("amount")).intValue());
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("type", type.name());
		// The amount is always written here, while the Bukkit API omits it when it is 1 and reads
		// a missing amount as 1.
		data.put("amount", amount);
		return data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
