/* Stand-in for the Bukkit API's sneak toggle event (org.bukkit.event.player.PlayerToggleSneakEvent). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleSneakEvent extends PlayerEvent {
	public PlayerToggleSneakEvent(Player player) {
		super(player);
	}
}
