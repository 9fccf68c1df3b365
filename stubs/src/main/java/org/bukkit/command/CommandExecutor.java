/* Stand-in for the Bukkit API's command executor (org.bukkit.command.CommandExecutor). */
package org.bukkit.command;

public interface CommandExecutor {
	/** A false return makes the server print the command's usage from plugin.yml. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
