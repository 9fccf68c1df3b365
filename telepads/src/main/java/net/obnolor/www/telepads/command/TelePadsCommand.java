/*
 * Registers the /telepads command, with alias tpads, and its seven subcommands. Each subcommand is
 * a private inner class that reads and changes pads through the shared plugin reference.
 * Subcommands check their arguments and reply with their usage string on bad input, and most
 * restart a pad's effect after changing where or how it is drawn. The help subcommand holds the
 * same list the others were added to and pages through it. The root command itself just runs help
 * with its own arguments.
 */
package net.obnolor.www.telepads.command;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.obnolor.www.telepads.TelePads;
import net.obnolor.www.telepads.pad.TelePad;
import net.obnolor.www.telepads.pad.TelePadEffect;
import net.obnolor.www.telepads.pad.TelePadTransition;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TelePadsCommand extends PluginCommand
{

	/**
	 * Shared by every inner subcommand, which reach the pad store, the config and the avoid state
	 * through it.
	 */
	private TelePads plugin;
	private HelpCommand helpCommand;

	public TelePadsCommand(TelePads plugin) {
		// List, reload, remove and help also pass true as the third argument, while create, update
		// and avoid pass false; those three cast the sender to Player.
		super("telepads", "", true, "tpads");
		this.plugin = plugin;
		addSubCommand(new CreateCommand());
		addSubCommand(new RemoveCommand());
		addSubCommand(new ReloadCommand());
		addSubCommand(new ListCommand());
		addSubCommand(new UpdateCommand());
		addSubCommand(new AvoidCommand());
		// Help is built after the other six are registered, so the list it receives already
		// contains them; it shares that list, so once added it lists itself too.
		helpCommand = new HelpCommand(getSubCommands());
		addSubCommand(helpCommand);
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		// Completion ignores what has been typed and always offers the same seven subcommand
		// names, in every argument position.
		return Arrays.asList("help", "list", "remove", "reload", "update", "create", "avoid");
	}

	@Override
	public boolean execute(CommandSender cs, Command cmd, String[] arg) {
		// The arguments are handed to help unchanged, so a numeric first argument selects a help
		// page.
		return helpCommand.execute(cs, cmd, arg);
	}

	private class ListCommand extends PluginCommand {

		public ListCommand() {
			super("list", "/tpads list", true);
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// Every pad is appended to one line as name[x, y, z, destination, transition] followed
			// by a comma; with no pads only this prefix is sent.
			String message = "Pads : ";
			for (TelePad pad : plugin.getPads()) {
				message += org.bukkit.ChatColor.GREEN + pad.getName() + org.bukkit.ChatColor.WHITE
						+ "[" + pad.getLocation().getBlockX()
						+ ", " + pad.getLocation().getBlockY()
						+ ", " + pad.getLocation().getBlockZ() + ", " + pad.getDestination() + ", " + pad.getTransitionType() + "], ";
			}
			cs.sendMessage(message);
			return true;
		}
	}
	
	private class AvoidCommand extends PluginCommand {

		public AvoidCommand() {
			super("avoid", "/tpads avoid", false);
		}
		
		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// The avoid state is read back after ignorePlayer, so the reply reports whatever state
			// that call left behind.
			UUID playerId = ((Player)cs).getUniqueId();
			plugin.ignorePlayer(playerId);
			if(plugin.isIgnoringPlayer(playerId))
				cs.sendMessage("You will now be avoiding the tele-pads.");
			else
				cs.sendMessage("You will now be using the tele-pads.");
			return true;
		}
	}

	private class UpdateCommand extends PluginCommand {

		public UpdateCommand() {
			super(
					"update",
					"/tpads update <name> <destination, location, transition, effect, radius, height> [value]",
					false);
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			Player player = (Player) cs;
			if (arg.length < 2) {
				cs.sendMessage(correctUse());
				return true;
			}

			if (!plugin.padExists(arg[0].toLowerCase())) {
				player.sendMessage(org.bukkit.ChatColor.RED + "The pad '" + arg[0]
						+ "' does not exist!");
				return true;
			}

			TelePad pad = plugin.getPad(arg[0]);
			// The field name is matched case-insensitively, and anything not listed falls to the
			// usage message.
			switch (arg[1].toLowerCase()) {
			case "location":
				// The effect is stopped and initialised again with the new location, so it is
				// drawn where the pad now stands.
				pad.setLocation(player.getLocation());
				pad.getEffect().stop();
				pad.getEffect().init(pad.getLocation(), pad.getRadius());
				cs.sendMessage("The telepads location has been updated to yours.");
				return true;
			case "destination":
				// Needs exactly a third argument naming an existing pad, and that name is stored
				// as given.
				if (arg.length != 3) {
					cs.sendMessage(correctUse());
					return true;
				}

				if (!plugin.padExists(arg[2])) {
					player.sendMessage(org.bukkit.ChatColor.RED + "The pad '" + arg[2]
							+ "' does not exist!");
					return true;
				}

				pad.setDestination(arg[2]);
				pad.getEffect().stop();
				pad.getEffect().init(pad.getLocation(), pad.getRadius());
				cs.sendMessage("Updated the tele-pad destination successfully.");
				return true;
			case "radius":
				if (arg.length != 3) {
					cs.sendMessage(correctUse());
					return true;
				}
				// A non-numeric value gets the usage message.
				try {
					pad.setRadius(Double.parseDouble(arg[2]));
				} catch (NumberFormatException ex) {
					cs.sendMessage(correctUse());
					return true;
				}
				cs.sendMessage("Updated the tele-pad radius successfully.");
				// Restarting the effect after the radius is set lets init pick up the new size.
				pad.getEffect().stop();
				pad.getEffect().init(pad.getLocation(), pad.getRadius());
				return true;
			case "height":
				if (arg.length != 3) {
					cs.sendMessage(correctUse());
					return true;
				}
				try {
					// Height is not passed to the effect's init, so this field is set without
					// restarting the effect.
					pad.setHeight(Double.parseDouble(arg[2]));
				} catch (NumberFormatException ex) {
					cs.sendMessage(correctUse());
					return true;
				}
				cs.sendMessage("Updated the tele-pad height successfully.");
				return true;
			case "transition":
				// Leaving out the value resets the transition to DEFAULT instead of failing.
				if (arg.length != 3) {
					pad.setTransitionType(plugin, TelePadTransition.DEFAULT);
					cs.sendMessage("Changed the pad transition to default!");
					return true;
				}

				for (TelePadTransition t : TelePadTransition.values()) {
					// The value is upper-cased and its spaces turned into underscores before it is
					// compared with the constant names, so "default" matches DEFAULT.
					if (t.toString().equals(
							arg[2].toUpperCase().replace(" ", "_"))) {
						pad.setTransitionType(plugin, t);
						pad.getEffect().stop();
						pad.getEffect()
								.init(pad.getLocation(), pad.getRadius());
						cs.sendMessage("Updated the teleport pad successfully.");
						return true;
					}
				}
				// When nothing matched, the reply lists every constant name.
				cs.sendMessage("Invalid transition name, they include: "
						+ Arrays.toString(TelePadTransition.values()));
				return true;
			case "effect":
				if (arg.length != 3) {
					// stop runs on the effect in place before setEffectType, and init runs after
					// it, so the outgoing effect is stopped and the incoming one started.
					pad.getEffect().stop();
					pad.setEffectType(plugin, TelePadEffect.DEFAULT);
					cs.sendMessage("Changed the pad effect to default!");
					pad.getEffect().init(pad.getLocation(), pad.getRadius());
					return true;
				}
				for (TelePadEffect t : TelePadEffect.values()) {
					if (t.toString().equals(
							arg[2].toUpperCase().replace(" ", "_"))) {
						cs.sendMessage("Updated the pad effect.");
						pad.getEffect().stop();
						pad.setEffectType(plugin, t);
						pad.getEffect()
								.init(pad.getLocation(), pad.getRadius());
						return true;
					}
				}
				cs.sendMessage("Invalid effect name, they include: "
						+ Arrays.toString(TelePadEffect.values()));
				return true;
			default:
				cs.sendMessage(correctUse());
				return true;
			}
		}
	}

	private class ReloadCommand extends PluginCommand {
		public ReloadCommand() {
			super("reload", "/tpads reload", true);
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// Reloading is left wholly to the plugin, and no reply is sent here.
			plugin.reloadToPlugin();
			return true;
		}
	}

	private class RemoveCommand extends PluginCommand {
		public RemoveCommand() {
			super("remove", "/tpads remove <name>", true);
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			if (arg.length < 1) {
				cs.sendMessage(correctUse());
				return true;
			}
			// "all" removes every pad only for a sender holding that permission; for any other
			// sender it is looked up as an ordinary pad name.
			if (arg[0].equalsIgnoreCase("all")
					&& cs.hasPermission("telepads.command.reload.all")) {
				plugin.removeAllPads();
				return true;
			}
			if (!plugin.padExists(arg[0])) {
				cs.sendMessage("The pad '" + arg[0] + "' does not exist.");
				return true;
			}
			cs.sendMessage("Deleted the teleport pad...");
			plugin.removePad(arg[0]);
			return true;
		}
	}

	private class CreateCommand extends PluginCommand {
		public CreateCommand() {
			super("create", "/tpads create <name> (destination)", false);
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			if (arg.length < 1) {
				cs.sendMessage(correctUse());
				return true;
			}

			// Pad names must be new, so a name already in use is refused before anything is built.
			if (plugin.padExists(arg[0])) {
				cs.sendMessage(org.bukkit.ChatColor.RED + "The pad '" + arg[0]
						+ "' already exists!");
				return true;
			}
			Player player = (Player) cs;
			// With a second argument, the destination must already exist or nothing is created.
			if (arg.length == 2) {
				if (!plugin.padExists(arg[1])) {
					cs.sendMessage(org.bukkit.ChatColor.RED + "The pad '" + arg[1]
							+ "' does not exist!");
					return true;
				}
				if (!plugin.padExists(arg[1])) {
					plugin.createPad(arg[0], new TelePad(plugin, arg[0], player
							.getLocation(), "", TelePadTransition.DEFAULT,
							TelePadEffect.DEFAULT,
							plugin.getConfig().getDouble("settings.radius"),
							plugin.getConfig().getDouble("settings.height")));
					cs.sendMessage("That destination didnt exist! The tele-pad was still created!");
				} else {
					plugin.createPad(arg[0], new TelePad(plugin, arg[0], player
							.getLocation(), arg[1], TelePadTransition.DEFAULT,
							TelePadEffect.DEFAULT,
							plugin.getConfig().getDouble("settings.radius"),
							plugin.getConfig().getDouble("settings.height")));
					cs.sendMessage("Created the new teleport pad and linked its destination!");
				}
				return true;
			}
			// With only a name, the pad is placed at the player's position with no destination and
			// the default transition and effect. Its radius and height are read from
			// settings.radius and settings.height.
			plugin.createPad(arg[0], new TelePad(plugin, arg[0], player
					.getLocation(), "", TelePadTransition.DEFAULT,
					TelePadEffect.DEFAULT,
					plugin.getConfig().getDouble("settings.radius"), plugin
							.getConfig().getDouble("settings.height")));
			cs.sendMessage("Created the new teleport pad! Dont forget to set the destination!");
			return true;
		}
	}

	private class HelpCommand extends PluginCommand
	{
		/**
		 * Read in registration order; a command's index in this list decides which page it appears
		 * on.
		 */
		List<PluginCommand> commands;
		/**
		 * Command slots per page.
		 */
		private final int pagelength = 8;

		public HelpCommand(List<PluginCommand> commands) {
			super("help", "/tpads help [page]", true);
			this.commands = commands;
		}

		/**
		 * Builds a header, up to eight entries starting at index page * 8, and a footer that shows
		 * the zero-based page number actually used.
		 */
		private String getPage(CommandSender cs, int page) {
			String build = ChatColor.GRAY
					+ "==============================="
					+ ChatColor.WHITE
					+ "<"
					+ ChatColor.YELLOW
					+ "HELP"
					+ ChatColor.WHITE
					+ ">"
					+ ChatColor.GRAY
					+ "===============================\n";

			// An out-of-range page is clamped to the last one. For example, with 16 commands page 5
			// gives 40 > 15, so page = (16 - 1) / 8 = 1.
			if ((page * pagelength) > (commands.size() - 1))
				page = (commands.size() - 1) / pagelength;
			// A negative request passes the clamp above unchanged and is raised to the first page
			// here.
			if (page < 0)
				page = 0;

			// With no commands, the clamp sets page to (0 - 1) / 8, which integer division makes
			// 0, and this loop adds no lines.
			for (int i = 0; i < pagelength
					&& (page * pagelength) + i < commands.size();) {
				PluginCommand cmd = commands.get((page * pagelength) + i);
				// i advances for hidden entries too, so a page always spans the same eight slots
				// and may list fewer than eight lines.
				if (!cs.hasPermission(cmd.getPermission())) {
					// skip commands the sender may not use
					i++;
					continue;
				}
				i++;
				build += ChatColor.GRAY + "- " + ChatColor.WHITE + cmd.getUsage() + "\n";
			}

			build += ChatColor.GRAY + "================================="
					+ ChatColor.WHITE + "<" + ChatColor.YELLOW + page + ChatColor.WHITE + ">"
					+ ChatColor.GRAY
					+ "=================================\n";
			return build;
		}

		@Override
		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// A non-integer first argument gets the usage message; otherwise it is taken as the
			// zero-based page number.
			if (arg.length > 0) {
				if (!isInteger(arg[0])) {
					cs.sendMessage(correctUse());
					return true;
				}
				cs.sendMessage(getPage(cs, Integer.parseInt(arg[0])));
			} else {
				cs.sendMessage(getPage(cs, 0));
			}
			return true;
		}
	}
}
