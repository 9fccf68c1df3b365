package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Each constant builds its PadTransition in create(). Particle counts are a base count times the
 * integer at settings.particle, so a setting of 3 turns 50 into 150.
 */
public enum TelePadTransition {
	/**
	 * DEFAULT is a simple teleport transition with particles and no movement
	 * 
	 */
	DEFAULT,
	/**
	 * JUMP is a teleport transition in which the entity will jump up and crash down
	 * 
	 */
	JUMP,
	/**
	 * PUSH is a teleport transition in which the entity will be launched along the pad's facing direction in the x,z plane, with a small upward boost.
	 * 
	 */
	PUSH,
	/**
	 * LAUNCH is a teleport transition in which the entity will be launched in the direction the pad is facing.
	 * 
	 */
	LAUNCH,
	/**
	 * PULL is like PUSH, but the entity is launched opposite to the pad's facing direction.
	 * 
	 */
	PULL;
	
	/**
	 * Returns a new PadTransition on every call. The scheduled tasks run 12 ticks after playout,
	 * which is 0.6 s at 20 ticks per second.
	 */
	public PadTransition create(TelePads plugin) {
		switch (this) {
		case DEFAULT:
		{
			return new PadTransition((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) 
			{
					@Override
					public void playout(Player player, Location padLocation, Location padDestinationLocation) {
						
						/* Player Enviorment */
						player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
						player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
						// setDirection changes the yaw and pitch of the location it is called on, so a
						// copy is turned and the destination pad keeps its own facing.
						player.teleport(padDestinationLocation.clone().setDirection(player.getLocation().getDirection())); // teleport player to the destination but keep the direction they were facing

						/* Pad Enviorment */
						player.getWorld().spawnParticle(Particle.CLOUD, padDestinationLocation, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.025F);
						player.getWorld().spawnParticle(Particle.SMOKE_LARGE, padDestinationLocation, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.025F);
					}
			};
		}
		
		case JUMP:
		{
			return new PadTransition((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) 
			{
					@Override
					public void playout(Player player, Location padLocation, Location padDestinationLocation) {
						/* Player Enviorment */
						player.getWorld().spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 20 * plugin.getConfig().getInt("settings.particle"), 0.04F, 5F, 0.04F, 0.02F);
						player.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation(), 100 * plugin.getConfig().getInt("settings.particle"), 0.2F, 2F, 0.2F, 0.025F);

						// The upward push is added to the current velocity, so any horizontal
						// motion the player had is kept.
						player.setVelocity(player.getVelocity().add(new Vector(0, 800, 0)));
						System.out.println("test");
						
						new BukkitRunnable() {
							@Override
							public void run() {
								// arrive above the destination and get pushed down onto it
								Location loc = new Location(padDestinationLocation.getWorld(), padDestinationLocation.getX(), padDestinationLocation.getY() + 20, padDestinationLocation.getZ(), padDestinationLocation.getYaw(), padDestinationLocation.getPitch());

								/* Player Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								/* Pad Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								player.teleport(loc);
								// Set after the teleport so the downward push starts from loc.
								player.setVelocity(new Vector(0, -500, 0));
							}
						}.runTaskLater(plugin, 12L);
						
						
						
					}
			};
		}
		
		case PUSH:
		{
			return new PadTransition(plugin) 
			{
					@Override
					public void playout(Player player, Location padLocation, Location padDestinationLocation) {
						/* Player Enviorment */
						player.getWorld().spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 20 * plugin.getConfig().getInt("settings.particle"), 0.2F, 0.04F, 0.2F, 0.02F);
						// Flattens the pad's facing to the x,z plane before scaling. For a
						// direction of (0.6, -0.8, 0): setY(0) gives (0.6, 0, 0), normalize gives
						// (1, 0, 0), and the result is (15, 1.5, 0). At a pitch of ±90 the
						// flattened vector is tiny but not zero (cos 90° is about 6e-17 as a
						// double), so normalize gives the heading of the pad's yaw.
						Vector dir = padLocation.getDirection().setY(0).normalize().multiply(15).setY(1.5F);
						player.setVelocity(dir);
						
						new BukkitRunnable() {
							@Override
							public void run() {
								// A copy of the destination, so the teleport does not share the
								// caller's Location object.
								Location loc = new Location(padDestinationLocation.getWorld(), padDestinationLocation.getX(), padDestinationLocation.getY(), padDestinationLocation.getZ(), padDestinationLocation.getYaw(), padDestinationLocation.getPitch());

								/* Player Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 30 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								/* Pad Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								player.teleport(loc);
								
							}
						}.runTaskLater(plugin, 12L);
					}
			};
		}
		
		case PULL:
		{
			return new PadTransition(plugin) 
			{
					@Override
					public void playout(Player player, Location padLocation, Location padDestinationLocation) {
						/* Player Enviorment */
						player.getWorld().spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 20 * plugin.getConfig().getInt("settings.particle"), 0.2F, 0.04F, 0.2F, 0.02F);
						// Reversed before flattening. A facing of (1, 0, 0) becomes (-15, 1.5, 0).
						Vector dir = padLocation.getDirection().multiply(-1).setY(0).normalize().multiply(15).setY(1.5F);
						player.setVelocity(dir);
						
						new BukkitRunnable() {
							@Override
							public void run() {
								Location loc = new Location(padDestinationLocation.getWorld(), padDestinationLocation.getX(), padDestinationLocation.getY(), padDestinationLocation.getZ(), padDestinationLocation.getYaw(), padDestinationLocation.getPitch());

								/* Player Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								/* Pad Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								player.teleport(loc);
								
							}
						}.runTaskLater(plugin, 12L);
					}
			};
		}
		
		case LAUNCH:
		{
			return new PadTransition(plugin) 
			{
					@Override
					public void playout(Player player, Location padLocation, Location padDestinationLocation) {
						/* Player Enviorment */
						player.getWorld().spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 20 * plugin.getConfig().getInt("settings.particle"), 0.2F, 0.04F, 0.2F, 0.02F);
						// Keeps the pitch, so a pad tilted upward sends the player upward. A unit
						// direction gives a speed of 25.
						Vector dir = padLocation.getDirection().multiply(25);
						player.setVelocity(dir);
						
						new BukkitRunnable() {
							@Override
							public void run() {
								Location loc = new Location(padDestinationLocation.getWorld(), padDestinationLocation.getX(), padDestinationLocation.getY(), padDestinationLocation.getZ(), padDestinationLocation.getYaw(), padDestinationLocation.getPitch());

								/* Player Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								/* Pad Enviorment */
								player.getWorld().spawnParticle(Particle.CLOUD, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								player.getWorld().spawnParticle(Particle.SMOKE_LARGE, loc, 50 * plugin.getConfig().getInt("settings.particle"), 0.02F, 1F, 0.02F, 0.02F);
								
								player.teleport(loc);
								
							}
						}.runTaskLater(plugin, 12L);
					}
			};
		}
		
		}
		// Reached only by a constant without a case above. Every current constant returns earlier.
		return null;
		
	}
	
	
}
