/*
 * Spawns one ring of magic-crit particles around a point each time the scheduler runs it, at 60
 * percent of the radius and at the point's own height.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

class FireCritCoreTask extends BukkitRunnable {
	private final TelePads plugin;
	private final int particles;
	private final Location loc;
	private final double radius;

	FireCritCoreTask(TelePads plugin, int particles, Location loc, double radius) {
		this.plugin = plugin;
		this.particles = particles;
		this.loc = loc;
		this.radius = radius;
	}

	public void run() {
		// Integer halving sets the count: particles 12 and radius 2 give six spots 60 degrees
		// apart at radius 1.2, ten particles each; below 2 the loop runs zero times.
		double increment = (2 * Math.PI) / (particles / 2);

		for (int i = 0; i < particles / 2; i++) {
			double angle = i * increment;
			double x = loc.getX() + (radius * 0.6) * Math.cos(angle);
			double z = loc.getZ() + (radius * 0.6) * Math.sin(angle);
			loc.getWorld().spawnParticle(Particle.CRIT_MAGIC, new Location(loc.getWorld(), x, loc.getY(), z), 5 * 2, 0.02F, 0.05F, 0.02F, 0.005F);
		}
	}
}
