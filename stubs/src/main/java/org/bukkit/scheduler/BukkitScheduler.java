/* Stand-in for the Bukkit API's scheduler (org.bukkit.scheduler.BukkitScheduler): tasks run when tick() reaches them,
 * a delay of n running on the n-th tick from now; an exception is logged and the server goes on. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long currentTick;

	/** A period of 0 runs the task once. */
	public int schedule(Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + Math.max(1, delay), Math.max(0, period)));
		return lastId;
	}

	public boolean isQueued(int taskId) {
		return tasks.containsKey(taskId);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.due > currentTick || tasks.get(entry.getKey()) != task)
				continue;
			if (task.period > 0)
				task.due += task.period;
			else
				tasks.remove(entry.getKey());
			try {
				task.runnable.run();
			} catch (RuntimeException ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Task " + entry.getKey() + " threw an exception", ex);
			}
		}
	}
}
