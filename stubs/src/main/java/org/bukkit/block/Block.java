/* Stand-in for the Bukkit API's block (org.bukkit.block.Block): a material and a data byte. */
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private Material type = Material.AIR;
	private byte data;

	public Material getType() {
		return type;
	}

	/** As on the real server, a new type clears the data byte. */
	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return type + ":" + data;
	}
}
