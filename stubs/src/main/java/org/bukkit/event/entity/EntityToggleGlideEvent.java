/* Stand-in for the Bukkit API's glide toggle event (org.bukkit.event.entity.EntityToggleGlideEvent). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityToggleGlideEvent extends EntityEvent {
	public EntityToggleGlideEvent(Entity entity) {
		super(entity);
	}
}
