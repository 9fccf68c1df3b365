/*
 * Builds the /adminplay command tree, with aliases admin and ap, from five sub commands: login,
 * logout, remove, list and help. The first four hand their work to the plugin's AccountManager.
 * PluginCommand routes a first argument that names a sub command to it; anything else reaches
 * execute here, which shows the help pages. None of these commands accept the console.
 */
package net.obnolor.www.adminplay.command;

import java.util.Arrays;
import java.util.List;

import net.obnolor.www.adminplay.AdminPlay;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminCommand extends PluginCommand {
	private AdminPlay plugin;
	private HelpCommand helpCommand;

	public AdminCommand(AdminPlay plugin) {
		// Each sub command added below gets the permission adminplay.command.adminplay.<name>, for
		// example adminplay.command.adminplay.login.
		super("adminplay", "/adminplay <help>", false, "admin", "ap");
		this.plugin = plugin;
		addSubCommand(new LoginCommand());
		addSubCommand(new LogoutCommand());
		addSubCommand(new RemoveCommand());
		addSubCommand(new ListCommand());
		// HelpCommand shares the live sub command list, so once added it lists its own usage too.
		helpCommand=new HelpCommand(getSubCommands());
		addSubCommand(helpCommand);
	}

	/**
	 * Suggests the same three words whatever has been typed, in place of PluginCommand's routing
	 * of tab completion to sub commands.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		return Arrays.asList("help", "login", "logout");
	}

	@Override
	public boolean execute(CommandSender cs, Command cmd, String[] arg) {
		return helpCommand.execute(cs, cmd, arg);
	}

	private class LoginCommand extends PluginCommand {
		public LoginCommand() {
			super("login", "/adminplay login <name>", false);
		}

		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// The cast holds because the console flag is false, so PluginCommand.onCommand turns
			// away non-player senders before execute runs.
			Player player = (Player) cs;
			// Takes exactly one argument, the account name; anything else prints the usage.
			if (arg.length == 1) {
				plugin.getAccountManager().login(player.getUniqueId(), arg[0]);
			} else {
				cs.sendMessage(correctUse());
			}
			return true;
		}
	}

	private class LogoutCommand extends PluginCommand {
		public LogoutCommand() {
			super("logout", "/adminplay logout", false);
		}

		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			Player player = (Player) cs;
			// Checks login state first, so logout is only called for a player the manager reports
			// as logged in.
			if (!plugin.getAccountManager().isLoggedIn(player.getUniqueId())) {
				cs.sendMessage("You are not logged into an admin account!");
				return true;
			}
			plugin.getAccountManager().logout(player.getUniqueId());
			return true;
		}
	}

	private class RemoveCommand extends PluginCommand {
		public RemoveCommand() {
			super("remove", "/adminplay remove <name>", false);
		}

		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			Player player = (Player) cs;
			if (arg.length == 1) {
				plugin.getAccountManager().removeAccount(arg[0]);
				player.sendMessage("Removed the account : " + arg[0]);
			} else {
				cs.sendMessage(correctUse());
			}
			return true;
		}
	}

	private class ListCommand extends PluginCommand {
		/**
		 * Number of account names on one page of the list.
		 */
		private final int pagelength = 50;

		public ListCommand() {
			super("list", "/adminplay list", false);
		}

		private String getPage(CommandSender cs, int page) {
			List<String> accounts = plugin.getAccountManager().getAccountList();
			String build = ChatColor.GRAY + "=============================" + ChatColor.WHITE + "<" + ChatColor.YELLOW
					+ "ACCOUNTS" + ChatColor.WHITE + ">" + ChatColor.GRAY + "=============================" + "\n";
			// A page past the end falls back to the last page, (size - 1) / pagelength. For example,
			// 120 accounts with page 7 gives page 2, which lists names 100 to 119. A negative page
			// becomes 0.
			if (page * pagelength > accounts.size() - 1) {
				// With no accounts, (0 - 1) / 50 is 0 because integer division truncates toward
				// zero, so an empty list shows page 0.
				page = ((accounts.size() - 1) / pagelength);
			}
			if (page < 0)
				page = 0;
			for (int i = 0; i < pagelength && page * pagelength + i < accounts.size(); i++) {
				build = build + ChatColor.GRAY + ChatColor.WHITE + accounts.get(page * pagelength + i) + ", ";
			}
			// Cuts the trailing ", " left after the last name. With no accounts no names were
			// added, so nothing is cut and the body is just ".".
			if (!accounts.isEmpty())
				build = build.substring(0, build.length() - 2);
			build += ".\n" + ChatColor.GRAY + "=================================" + ChatColor.WHITE + "<"
					+ ChatColor.YELLOW + page + ChatColor.WHITE + ">" + ChatColor.GRAY
					+ "=================================" + "\n";
			return build;
		}

		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			// An argument must pass isInteger before parseInt reads it; with no argument, page 0
			// is shown.
			if (arg.length > 0) {

				if (!isInteger(arg[0])) {
					cs.sendMessage(correctUse());
					return true;
				}
				cs.sendMessage(getPage(cs, Integer.parseInt(arg[0])));
			} else
				cs.sendMessage(getPage(cs, 0));
			return true;
		}
	}

	private class HelpCommand extends PluginCommand {
		List<PluginCommand> commands;
		/**
		 * At most eight usage lines per help page.
		 */
		private final int pagelength = 8;

		public HelpCommand(List<PluginCommand> commands) {
			super("help", "/adminplay help (page)", false);
			this.commands = commands;
		}

		public boolean execute(CommandSender cs, Command cmd, String[] arg) {
			if (arg.length > 0) {

				if (!isInteger(arg[0])) {
					cs.sendMessage(correctUse());
					return true;
				}
				cs.sendMessage(getPage(cs, Integer.parseInt(arg[0])));
			} else
				cs.sendMessage(getPage(cs, 0));
			return true;
		}

		private String getPage(CommandSender cs, int page) {
			String build = ChatColor.GRAY + "===============================" + ChatColor.WHITE + "<" + ChatColor.YELLOW
					+ "HELP" + ChatColor.WHITE + ">" + ChatColor.GRAY + "===============================" + "\n";
			// Clamps the page the same way as the account list: with 5 commands, page 3 gives 24 >
			// 4, so page becomes (5 - 1) / 8 = 0.
			if (page * pagelength > commands.size() - 1) {
				page = ((commands.size() - 1) / pagelength);
			}
			if (page < 0)
				page = 0;
			// i counts listed commands, j walks the commands of the page
			for (int i = 0, j = 0; i < pagelength && page * pagelength + j < commands.size(); j++) {
				PluginCommand cmd = commands.get(page * pagelength + j);
				// Commands the sender lacks permission for are skipped, so a page can show fewer
				// than eight lines. Pages are cut by position in the full list, not by what the
				// sender may see: with five commands all on page 0, a sender holding two of the
				// permissions sees two lines.
				if (!cs.hasPermission(cmd.getPermission()))
					continue;
				build += ChatColor.GRAY + "- " + ChatColor.WHITE + cmd.getUsage() + "\n";
				i++;
			}
			build += ChatColor.GRAY + "=================================" + ChatColor.WHITE + "<" + ChatColor.YELLOW
					+ page + ChatColor.WHITE + ">" + ChatColor.GRAY + "=================================" + "\n";
			return build;

		}
	}
}
