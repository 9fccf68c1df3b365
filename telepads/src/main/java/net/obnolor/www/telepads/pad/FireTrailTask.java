/*
 * Each run of the outer task starts an asynchronous timer, first firing after 10 ticks and then
 * every 5, that places single flames one at a time around a circle one block outside the radius.
 * The sixth outer run cancels the outer task, so five such timers start in total.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

class FireTrailTask extends BukkitRunnable {
	int j = 0;
	private final TelePads plugin;
	private final int particles;
	private final Location loc;
	private final double radius;
	private final double increment;

	FireTrailTask(TelePads plugin, int particles, Location loc, double radius, double increment) {
		this.plugin = plugin;
		this.particles = particles;
		this.loc = loc;
		this.radius = radius;
		this.increment = increment;
	}

	public void run() {
		if (j >= 5) {
			this.cancel();
			return;
		}
		++j;
		new BukkitRunnable() {
			int i = 0;

			public void run() {
				// i is raised before use, so the angles run from increment up to particles times
				// increment.
				if (i >= particles) {
					this.cancel();
					return;
				}
				++i;
				double angle = i * increment;
				double x = loc.getX() + (radius + 1) * Math.cos(angle);
				double z = loc.getZ() + (radius + 1) * Math.sin(angle);
				// j is read from the outer task at each spawn, so flame height follows the latest
				// outer step at 0.35 blocks per step.
				loc.getWorld().spawnParticle(Particle.FLAME, new Location(loc.getWorld(), x, loc.getY() + (j * 0.35), z), 1, 0F, 0F, 0F, 0);
			}
		}.runTaskTimerAsynchronously(plugin, 10L, 5L);
	}
}
