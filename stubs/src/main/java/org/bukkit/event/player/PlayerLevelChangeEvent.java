/* Stand-in for the Bukkit API's level change event (org.bukkit.event.player.PlayerLevelChangeEvent). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
	private final int oldLevel, newLevel;

	public PlayerLevelChangeEvent(Player player, int oldLevel, int newLevel) {
		super(player);
		this.oldLevel = oldLevel;
		this.newLevel = newLevel;
	}

	public int getOldLevel() {
		return oldLevel;
	}

	public int getNewLevel() {
		return newLevel;
	}
}
