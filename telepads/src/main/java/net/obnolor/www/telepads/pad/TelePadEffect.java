/*
 * Maps each effect kind to a freshly built PadEffect. BASIC, FIRE and SMOKE each start a repeating
 * asynchronous task that redraws a particle ring 0.15 blocks above the pad, scaled by the
 * settings.particle config value. DEFAULT draws nothing. init cancels any running task before
 * starting a new one, and stop cancels the task and clears the field.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

public enum TelePadEffect {
	DEFAULT, BASIC, FIRE, SMOKE;

	public PadEffect create(TelePads plugin) {
		switch (this) {
		case BASIC:
			// Spell
			return new PadEffect((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) {
				BukkitRunnable runnable;

				public void init(Location location, double radius) {
					// The cast binds before the multiply, so radius 2.7 gives 2 times 4, eight
					// points; a radius below 1 gives zero points and draws nothing.
					final int particles = (int) radius * 4;
					final double density = 0.75;
					// The offset goes on a copy, so the caller's location is not moved.
					final Location loc = new Location(location.getWorld(), location.getX(), location.getY() + 0.15D, location.getZ(), location.getYaw(), location.getPitch());
					if (runnable != null) {
						stop();
					}
					runnable = new BukkitRunnable() {
						public void run() {
							double increment = (2 * Math.PI) / particles;

							for (int i = 0; i < particles; i++) {
								double angle = i * increment;
								double x = loc.getX() + (radius - density) * Math.cos(angle);
								double z = loc.getZ() + (radius - density) * Math.sin(angle);
								loc.getWorld().spawnParticle(Particle.SPELL, new Location(loc.getWorld(), x, loc.getY(), z), 2 * plugin.getConfig().getInt("settings.particle"), 0.35F, 0.01F, 0.35F, 0.00007F);
							}
						}
					};

					// First draw after 20 ticks, then every 5. Each point spawns twice the
					// configured count of spell particles, on a circle 0.75 blocks inside the
					// radius.
					runnable.runTaskTimerAsynchronously(plugin, 20L, 5L);
				}

				// Expects init to have run; with no task, the cancel call throws a
				// NullPointerException.
				public void stop() {
					runnable.cancel();
					runnable = null;
				}
			};
		case FIRE:
			// Flame
			return new PadEffect((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) {
				BukkitRunnable runnable;

				public void init(Location location, double radius) {
					final int particles = (int) radius * 4;
					final double height = 0.25;
					final Location loc = new Location(location.getWorld(), location.getX(), location.getY() + 0.15D, location.getZ(), location.getYaw(), location.getPitch());

					if (runnable != null) {
						stop();
					}
					runnable = new BukkitRunnable() {
						public void run() {
							// Uses three times as many points, on the full radius, each drawn at
							// two heights, 0 and 0.25 blocks, every 15 ticks.
							double increment = (2 * Math.PI) / (particles * 3);

							for (int i = 0; i < particles * 3; i++) {
								for (int j = 0; j < 2; j++) {

									double angle = i * increment;
									double x = loc.getX() + radius * Math.cos(angle);
									double z = loc.getZ() + radius * Math.sin(angle);

									loc.getWorld().spawnParticle(Particle.FLAME, new Location(loc.getWorld(), x, loc.getY() + (j * height), z), 1 * plugin.getConfig().getInt("settings.particle"),
											0.1F, 0.01F, 0.1F, 0);
								}
							}
						}
					};

					runnable.runTaskTimerAsynchronously(plugin, 20L, 15L);
				}

				public void stop() {
					runnable.cancel();
					runnable = null;
				}
			};
		case SMOKE:
			// Smoke
			return new PadEffect((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) {
				BukkitRunnable runnable;

				public void init(Location location, double radius) {
					final int particles = (int) radius * 4;
					final double density = 0.75;
					final Location loc = new Location(location.getWorld(), location.getX(), location.getY() + 0.15D, location.getZ(), location.getYaw(), location.getPitch());
					if (runnable != null) {
						stop();
					}
					runnable = new BukkitRunnable() {
						public void run() {
							double increment = (2 * Math.PI) / particles;

							for (int i = 0; i < particles; i++) {
								double angle = i * increment;
								double x = loc.getX() + (radius - density) * Math.cos(angle);
								double z = loc.getZ() + (radius - density) * Math.sin(angle);
								// Same ring as BASIC but with large smoke, once the configured
								// count per point, redrawn every 8 ticks.
								loc.getWorld().spawnParticle(Particle.SMOKE_LARGE, new Location(loc.getWorld(), x, loc.getY(), z), 1 * plugin.getConfig().getInt("settings.particle"), 0.35F,
										0.01F, 0.35F, 0.00007F);
							}
						}
					};

					runnable.runTaskTimerAsynchronously(plugin, 20L, 8L);
				}

				public void stop() {
					runnable.cancel();
					runnable = null;
				}
			};
		case DEFAULT:
			return new PadEffect((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) {
				public void init(Location location, double radius) {

				}

				public void stop() {

				}
			};
		default:
			// Every constant has its own case, so none of them reaches this branch.
			return null;
		}
	}
}
