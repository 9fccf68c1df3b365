/* Stand-in for the Bukkit API's player death event (org.bukkit.event.entity.PlayerDeathEvent). */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Extends EntityEvent, unlike Bukkit's, which extends EntityDeathEvent.
 */
public class PlayerDeathEvent extends EntityEvent {
	private int droppedExp, newLevel;

	public PlayerDeathEvent(Player player, int droppedExp, int newLevel) {
		super(player);
		this.droppedExp = droppedExp;
		this.newLevel = newLevel;
	}

	@Override
	public Player getEntity() {
		return (Player) super.getEntity();
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public void setDroppedExp(int droppedExp) {
		this.droppedExp = droppedExp;
	}

	public int getNewLevel() {
		return newLevel;
	}

	public void setNewLevel(int newLevel) {
		this.newLevel = newLevel;
	}
}
