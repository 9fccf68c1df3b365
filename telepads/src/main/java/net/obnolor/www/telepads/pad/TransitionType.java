/*
 * Binds each constant to one PadTransition, built once when the enum initializes, with the plugin
 * looked up by name; callers get it through getTransition and call playout. DEFAULT shows
 * particles at both ends and teleports at once, while JUMP launches the player upward, then twelve
 * ticks later teleports them above the destination and drives them down.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public enum TransitionType {
	
	
	DEFAULT(new PadTransition((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) 
	{

			// particle counts use a fixed multiplier of 2
			public void playout(Player player, Location padLocation, Location destinationLocation) {
				/* Player Enviorment */
				player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * 2, 0.02F, 1.5F, 0.02F, 0.02F);
				player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 20 * 2, 0.02F, 1.5F, 0.02F, 0.02F);
	
				// setDirection turns the passed location itself and returns it, so the caller's
				// destination takes on the player's facing.
				player.teleport(destinationLocation.setDirection(player.getLocation().getDirection())); // teleport player to the destination but keep the direction they were facing
	
				/* Pad Enviorment */
				player.getWorld().spawnParticle(Particle.CLOUD, destinationLocation, 50 * 2, 0.02F, 1.5F, 0.02F, 0.025F);
				player.getWorld().spawnParticle(Particle.SMOKE_LARGE, destinationLocation, 20 * 2, 0.02F, 1.5F, 0.02F, 0.025F);
			}
	}
	), 
	
	
	
	JUMP(new PadTransition((TelePads) Bukkit.getPluginManager().getPlugin("TelePads")) {
		
		// particle counts use a fixed multiplier of 2
		public void playout(Player player, Location padLocation, Location destinationLocation) {
			/* Player Enviorment */
			player.getWorld().spawnParticle(Particle.SMOKE_NORMAL, player.getLocation(), 50 * 2, 0.04F, 5F, 0.04F, 0.02F);
			player.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation(), 100 * 2, 0.2F, 2F, 0.2F, 0.025F);
			
			// Adds to the current velocity instead of replacing it, so any horizontal motion
			// carries into the jump.
			player.setVelocity(player.getVelocity().add(new Vector(0, 800, 0)));
			
			// Runs 12 ticks later on the main thread, owned by the plugin field inherited from
			// PadTransition.
			new BukkitRunnable() {
				@Override
				public void run() {
					// A new Location 50 blocks above the destination, which stays unchanged; a pad
					// at y=64 gives y=114.
					Location loc = new Location(destinationLocation.getWorld(), destinationLocation.getX(), destinationLocation.getY() + 50, destinationLocation.getZ(), destinationLocation.getYaw(), destinationLocation.getPitch());
					
					// The teleport comes first, so the player-location particles below appear at
					// loc, not where the jump began.
					player.teleport(loc);
					
					
					player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 50 * 2, 0.02F, 1.75F, 0.02F, 0.02F);
					player.getWorld().spawnParticle(Particle.SMOKE_LARGE, player.getLocation(), 20 * 2, 0.02F, 1.75F, 0.02F, 0.02F);
					
					/* Pad Enviorment */
					player.getWorld().spawnParticle(Particle.CLOUD, loc, 50 * 2, 0.02F, 1.75F, 0.02F, 0.02F);
					player.getWorld().spawnParticle(Particle.SMOKE_LARGE, loc, 20 * 2, 0.02F, 1.75F, 0.02F, 0.02F);
						
					player.setVelocity(new Vector(0, -500, 0));
				}
			}.runTaskLater(plugin, 12L);

		}
		
	}),
	
	
	
	;
	
	
	
	private PadTransition transition;
	
	private TransitionType(PadTransition transition) {
		this.transition = transition;
		
	}
	
	public PadTransition getTransition() {
		return transition;
	}
}
