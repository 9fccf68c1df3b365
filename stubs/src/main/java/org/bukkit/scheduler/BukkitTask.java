/* Stand-in for the Bukkit API's scheduled task (org.bukkit.scheduler.BukkitTask). */
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();
}
