/* Stand-in for the Bukkit API's command sender (org.bukkit.command.CommandSender): a player or the console. */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String node);
}
