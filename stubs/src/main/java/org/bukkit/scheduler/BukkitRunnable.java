/* Stand-in for the Bukkit API's runnable (org.bukkit.scheduler.BukkitRunnable). Asynchronous tasks run on the server's
 * ticks like the others. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
	private BukkitScheduler scheduler;
	private int taskId = -1;

	public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
		return schedule(plugin, delay, 0);
	}

	public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		return schedule(plugin, delay, period);
	}

	private BukkitTask schedule(JavaPlugin plugin, long delay, long period) {
		scheduler = plugin.getServer().getScheduler();
		taskId = scheduler.schedule(this, delay, period);
		return this;
	}

	public void cancel() {
		scheduler.cancelTask(taskId);
	}

	@Override
	public int getTaskId() {
		return taskId;
	}
}
