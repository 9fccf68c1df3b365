/*
 * Defines an abstract tree node for Bukkit commands. Each node checks a permission and the sender
 * type, then hands the call to a child whose name or alias matches the first argument, stripping
 * that argument at each level. Children are registered through addSubCommand, which also rewrites
 * the child's permission to include this node's name. Subclasses supply execute, which runs when
 * no arguments remain or no child matches. Tab completion follows the same routing but has no
 * handling of its own.
 */
package net.obnolor.www.telepads.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * A command node with a permission of "telepads.command.<name>", a usage line, a console flag,
 * aliases and nested sub commands.
 */
public abstract class PluginCommand implements CommandExecutor, TabCompleter {
	private String command;
	/**
	 * Set from the name in the constructor and overwritten by the parent's addSubCommand when this
	 * node becomes a child.
	 */
	private String permission;
	private String usage;
	private boolean console;
	private String[] alias;
	private List<PluginCommand> subCommandList;

	public PluginCommand(String command, String usage, boolean console, String... alias) {
		this.permission = "telepads.command." + command;
		this.command = command;
		this.usage = usage;
		this.alias = alias;
		this.console = console;
		subCommandList = new ArrayList<PluginCommand>();
	}

	public PluginCommand(String command, String usage, boolean console) {
		// Passes an empty array rather than null, so Arrays.asList(getAlias()) in the routing
		// loops can build a list for every node.
		this(command, usage, console, new String[0]);

	}

	protected String correctUse() {
		return ChatColor.WHITE + "Correct Usage: \n" + ChatColor.RED + usage;
	}

	private void sendNoPermission(CommandSender sender) {
		sender.sendMessage(ChatColor.RED + "You do not have permission for that command.");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Permission is checked before sender type, so a console sender lacking permission sees
		// the permission message, not the console message.
		if (!sender.hasPermission(permission)) {
			sendNoPermission(sender);
			return true;
		}
		if (!console) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This is not a console command!");
				return true;
			}
		}
		// With no arguments left, this node runs its own execute instead of searching children.
		if (args.length == 0)
			return execute(sender, command, args);
		// hand over to the sub command named by the first argument
		String arg = args[0];
		for (PluginCommand subCommand : subCommandList) {
			// Names match ignoring case, but aliases match case-sensitively through List.contains.
			if (subCommand.getCommandName().equalsIgnoreCase(arg)
					|| Arrays.asList(subCommand.getAlias()).contains(arg)) {
				// Drops the matched word, e.g. ["create","home"] becomes ["home"] for the child.
				String[] newArgs = new String[args.length - 1];
				for (int in = 1; in < args.length; in++) {
					newArgs[in - 1] = args[in];
				}
				// Recursing through onCommand makes the child repeat its own permission and
				// console checks; the Command passed down is null, so execute in a child receives
				// null for cmd.
				return subCommand.onCommand(sender, null, arg, newArgs);

			}
		}
		// When the first argument names no sub command, this node handles all of the arguments itself.
		return execute(sender, command, args);
	}

	public abstract boolean execute(CommandSender cs, Command cmd, String[] arg);

	public String getPermission() {
		return permission;
	}

	public String getUsage() {
		return usage;
	}

	public boolean isConsole() {
		return console;
	}

	public List<PluginCommand> getSubCommands() {
		return subCommandList;
	}

	public String getCommandName() {
		return command;
	}

	public String[] getAlias() {
		return alias;
	}

	/**
	 * Refuses the same instance, or a name equal ignoring case, and returns false without changes.
	 * On success the child's permission becomes, for example, "telepads.command.telepads.create".
	 */
	protected boolean addSubCommand(PluginCommand subCommand) {
		// Uses the list's contains, then a case-insensitive name scan, so "Create" is refused when
		// "create" exists.
		if (subCommandList.contains(subCommand))
			return false;
		for (PluginCommand sc : subCommandList) {
			if (sc.getCommandName().equalsIgnoreCase(subCommand.getCommandName())) {
				return false;
			}
		}
		subCommandList.add(subCommand);
		subCommand.permission = "telepads.command." + command + "." + subCommand.command;
		return true;
	}

	/**
	 * Same rules as the other overload, but inserts at index i, which sets the child's place in
	 * routing order.
	 */
	protected boolean addSubCommand(int i, PluginCommand subCommand) {
		if (subCommandList.contains(subCommand))
			return false;
		for (PluginCommand sc : subCommandList) {
			if (sc.getCommandName().equalsIgnoreCase(subCommand.getCommandName())) {
				return false;
			}
		}
		subCommandList.add(i, subCommand);
		subCommand.permission = "telepads.command." + command + "." + subCommand.command;
		return true;
	}

	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

		// Returns null both here and when the first argument names no child.
		if (args.length == 0)
			return null;
		String arg = args[0];
		for (PluginCommand subCommand : subCommandList) {
			if (subCommand.getCommandName().equalsIgnoreCase(arg)
					|| Arrays.asList(subCommand.getAlias()).contains(arg)) {
				String[] newArgs = new String[args.length - 1];
				for (int in = 1; in < args.length; in++) {
					newArgs[in - 1] = args[in];
				}
				return subCommand.onTabComplete(sender, command, label, newArgs);
			}
		}
		return null;
	}

	protected boolean isInteger(String str) {
		if (str == null) {
			return false;
		}
		int length = str.length();
		if (length == 0) {
			return false;
		}
		int i = 0;
		// A leading minus is allowed only when digits follow: "-5" passes, "-" and "+5" do not.
		if (str.charAt(0) == '-') {
			if (length == 1) {
				return false;
			}
			i = 1;
		}
		for (; i < length; i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
