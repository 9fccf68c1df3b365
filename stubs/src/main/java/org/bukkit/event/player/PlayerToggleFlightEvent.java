/* Stand-in for the Bukkit API's flight toggle event (org.bukkit.event.player.PlayerToggleFlightEvent). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent extends PlayerEvent {
	public PlayerToggleFlightEvent(Player player) {
		super(player);
	}
}
