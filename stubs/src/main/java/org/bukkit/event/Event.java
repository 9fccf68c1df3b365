/* Stand-in for the Bukkit API's event (org.bukkit.event.Event). The cancelled flag serves the events that the server
 * lets its handlers cancel; the server reads it after every handler has run. */
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
