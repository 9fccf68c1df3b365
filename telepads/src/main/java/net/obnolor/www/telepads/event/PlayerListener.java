/*
 * Tracks each player who walks onto a pad, waits the configured delay, then plays the pad's
 * transition to its destination pad. The queue map, keyed by player id, is the shared state.
 * onMove creates an entry when a permitted player steps on a pad, and the delayed task marks it
 * teleporting. Later moves clear that flag on arrival and drop the entry once the player leaves
 * the pads. While an entry is teleporting, the flight, sneak, glide and damage handlers cancel
 * their events.
 */
package net.obnolor.www.telepads.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.obnolor.www.telepads.TelePads;
import net.obnolor.www.telepads.pad.TelePad;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener
{

	Map<UUID, QueueTask> queue = new HashMap<UUID, QueueTask>();
	Map<UUID, BukkitRunnable> tasks = new HashMap<UUID, BukkitRunnable>();

	protected class QueueTask
	{
		/**
		 * Per-player progress from launch pad to destination; task stays -1 until a delayed
		 * teleport is scheduled.
		 */
		private int task = -1;
		private TelePad pad;
		private TelePad dest;
		private boolean teleported;
		private boolean teleporting;

		public QueueTask(TelePad pad) {
			this.pad = pad;

			// The destination is looked up once, here; if the name finds no pad, dest stays null
			// and hasDestination returns false.
			if (pad.hasDestination())
				dest = plugin.getPad(pad.getDestination());

			teleported = false;
			teleporting = false;
		}

		public boolean hasDestination() {
			return dest != null;
		}
	}

	public class WarpTask
	{

	}

	private TelePads plugin;

	public PlayerListener(TelePads plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onFlight(PlayerToggleFlightEvent event) {
		Player player = event.getPlayer();
		if (queue.containsKey(player.getUniqueId()) && queue.get(player.getUniqueId()).teleporting) {
			event.setCancelled(true);
			player.sendMessage("You cannot fly during a teleport...");
		}
	}
	
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent event) {
		Player player = event.getPlayer();
		if (queue.containsKey(player.getUniqueId()) && queue.get(player.getUniqueId()).teleporting) {
			event.setCancelled(true);
			player.sendMessage("You cannot sneak during a teleport...");
		}
	}

	@EventHandler
	public void onGlide(EntityToggleGlideEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;
		Player player = (Player) event.getEntity();
		if (queue.containsKey(player.getUniqueId()) && queue.get(player.getUniqueId()).teleporting) {
			event.setCancelled(true);
			player.sendMessage("You cannot fly during a teleport...");
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent event) {
		if (!(event.getEntity() instanceof Player))
			return;
		Player player = (Player) event.getEntity();
		if (queue.containsKey(player.getUniqueId()) && queue.get(player.getUniqueId()).teleporting) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onMove(final PlayerMoveEvent event) {
		// Moves that only turn the head leave x, y and z equal, so they are ignored.
		if (event.getFrom().getX() == event.getTo().getX()
				&& event.getFrom().getZ() == event.getTo().getZ()
				&& event.getFrom().getY() == event.getTo().getY()) {
			return;
		}

		final Player player = event.getPlayer();

		// Players without the use permission, or who avoid pads, are still handled while they have
		// an entry, so that entry can be cleared as they move.
		if (!player.hasPermission("telepads.player.use") || plugin.isIgnoringPlayer(player.getUniqueId()))
			if (!queue.containsKey(player.getUniqueId()))
				return;

		if (queue.containsKey(player.getUniqueId())) {
			QueueTask queueTask = queue.get(player.getUniqueId());
			
			// During a teleport nothing else is checked until the player comes within range of the
			// destination pad.
			if (queueTask.teleporting) {
				if (queueTask.dest.inRange(player.getLocation())) {
					queueTask.teleported = true;
					queueTask.teleporting = false;
				}
				return;
			}
			
			// Leaving the launch pad cancels a delayed task that has not run yet.
			if (!queueTask.pad.inRange(player.getLocation())) {
				if (plugin.getServer().getScheduler().isQueued(queueTask.task))
					plugin.getServer().getScheduler().cancelTask(queueTask.task);
				// After arrival the entry is kept while the player stays on the destination pad,
				// which stops that pad from starting a teleport straight back; stepping off it
				// removes the entry.
				if (queueTask.teleported) {
					if (!queueTask.dest.inRange(player.getLocation()))
						queue.remove(player.getUniqueId());
					return;
				}
				queue.remove(player.getUniqueId());
				return;
			}
			return;
		}

		if (!plugin.padExists(player.getLocation()))
			return;
		
		TelePad pad = plugin.getPad(player.getLocation());

		// The wildcard permission and the pad-specific use permission are both required.
		if (!(player.hasPermission("telepads.player.use.*") && player
				.hasPermission("telepads.player.use." + pad.getName())))
			return;

		// The entry is stored before the destination and arrival checks. A player turned away
		// below therefore stays queued and is not prompted again until stepping off the pad.
		queue.put(player.getUniqueId(), new QueueTask(pad));
		final double delay = plugin.getConfig().getDouble("settings.delay");

		if (!queue.get(player.getUniqueId()).hasDestination()) {
			// The configured message has %DELAY% filled in, and & is turned into the section sign
			// used for colour codes.
			player.sendMessage(plugin.getConfig()
					.getString("messages.no_destination")
					.replace("%DELAY%", delay + "").replace("&", "§"));
			return;
		}

		if (!(player.hasPermission("telepads.player.arrive.*") && player
				.hasPermission("telepads.player.arrive." + pad.getDestination())))
			return;

		player.sendMessage(plugin.getConfig().getString("messages.attempt")
				.replace("%DELAY%", delay + "").replace("&", "§"));
		
		// The delay is in seconds, at 20 ticks each. For example, 2.5 is 50 ticks.
		if (tasks.containsKey(player.getUniqueId())) queue.get(player.getUniqueId()).task = 
					tasks.get(player.getUniqueId()).runTaskLater(plugin, (long) (20 * delay)).getTaskId();
		
		else {
			// When the task runs, it reads the player's entry and looks up the destination by name
			// then, not at scheduling time.
			queue.get(player.getUniqueId()).task = new BukkitRunnable() {

					@Override
					public void run() {
						TelePad launchpad = queue.get(player.getUniqueId()).pad;
						TelePad destination = plugin.getPad(launchpad.getDestination());
						// A destination removed during the delay leaves nothing to teleport to.
						if (destination == null) {
							player.sendMessage(plugin.getConfig().getString("messages.no_destination").replace("&", "§"));
							return;
						}

						launchpad.getTransition().playout(player, launchpad.getLocation(), destination.getLocation());
						// The flag is set after playout starts and stays set until a later move
						// lands within the destination's range.
						queue.get(player.getUniqueId()).teleporting = true;

						player.sendMessage(plugin.getConfig().getString("messages.success").replace("%DELAY%", delay + "").replace("&", "§"));
				
					}
				}.runTaskLater(plugin, (long) (20 * delay)).getTaskId();
		}
	}

}
