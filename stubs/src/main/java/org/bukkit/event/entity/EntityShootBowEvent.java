/* Stand-in for the Bukkit API's bow shot event (org.bukkit.event.entity.EntityShootBowEvent). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityShootBowEvent extends EntityEvent {
	private final Entity projectile;

	public EntityShootBowEvent(Entity shooter, Entity projectile) {
		super(shooter);
		this.projectile = projectile;
	}

	public Entity getProjectile() {
		return projectile;
	}
}
