/* Stand-in for the Bukkit API's damage event (org.bukkit.event.entity.EntityDamageEvent). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit's EntityDamageEvent, this one carries no DamageCause.
 */
public class EntityDamageEvent extends EntityEvent {
	private double damage;

	public EntityDamageEvent(Entity entity, double damage) {
		super(entity);
		this.damage = damage;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
