/* Stand-in for the Bukkit API's listener mark (org.bukkit.event.Listener). */
package org.bukkit.event;

public interface Listener {
}
