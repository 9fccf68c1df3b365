/* Stand-in for the Bukkit API's arrow (org.bukkit.entity.Arrow): shot from its shooter's eyes along their facing. */
package org.bukkit.entity;

public class Arrow extends Entity {
	private final Entity shooter;

	public Arrow(Entity shooter, double speed) {
		super(shooter.getLocation());
		this.shooter = shooter;
		setVelocity(shooter.getLocation().getDirection().multiply(speed));
	}

	public Entity getShooter() {
		return shooter;
	}
}
