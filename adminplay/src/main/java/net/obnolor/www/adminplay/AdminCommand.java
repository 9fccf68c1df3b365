/*
 * Lets a player with adminplay.command.toggle swap their own state for that of a named virtual
 * account and later swap back. "play <name>" saves the player's location, inventory, hunger,
 * health, level, experience and game mode under adminaccounts.<uuid>. It then loads the account's
 * saved state from accounts.<name>, or a fresh state at world spawn for a name not yet in the
 * config. "stop" writes the current state back under accounts.<name> and restores the saved one.
 * The in-memory playingMap links each player to the account they are playing, and each change is
 * saved to the config and reloaded before returning.
 */
package net.obnolor.www.adminplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AdminCommand implements CommandExecutor {

	/**
	 * Maps a player UUID to the lower-cased name of the account that player is currently playing.
	 * It is held only in memory, so it starts empty whenever this object is built.
	 */
	private Map<UUID, String> playingMap;
	private AdminPlay plugin;

	public AdminCommand(AdminPlay plugin) {
		this.plugin = plugin;
		playingMap = new HashMap<UUID, String>();
	}

	/**
	 * Builds the usage text as one message; count numbers the entries, giving "1." and "2.".
	 */
	private void sendHelp(CommandSender player) {
		String message = "--------------------------------------------------\n" + ChatColor.GOLD
				+ "                 ADMIN PLAY HELP 1\n" + ChatColor.WHITE;
		int count = 0;
		message += ++count + "" + ChatColor.GRAY + ". /admin play <virtual_account>" + ChatColor.WHITE
				+ " - Will toggle admin mode and player mode.\n";
		message += ++count + "" + ChatColor.GRAY + ". /admin stop" + ChatColor.WHITE
				+ " - Will toggle admin mode and player mode.\n";

		player.sendMessage(message + "--------------------------------------------------\n");
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] arg) {
		// Console senders are refused because every branch reads or changes a player's state.
		if (!(cs instanceof Player)) {
			cs.sendMessage("run as player...");
			return false;
		}
		if (!cs.hasPermission("adminplay.command.toggle")) {
			cs.sendMessage(ChatColor.RED + "You do not have permission for that command!");
			return true;
		}
		Player player = (Player) cs;
		// Zero or three or more arguments show help. One argument can only be "stop", and two only
		// "play <name>".
		if (arg.length == 0 || arg.length >= 3) {
			sendHelp(cs);
			return true;
		} else if (arg.length == 1) {
			if (arg[0].equalsIgnoreCase("stop")) {
				if (!playingMap.containsKey(player.getUniqueId())) {
					cs.sendMessage("You are not playing an account!");
					return true;
				}
				// Stop saves the played account first, including its owner UUID, so a later play
				// of the same name passes the ownership check.
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".owner",
						player.getUniqueId().toString());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".location",
						player.getLocation());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".inventory",
						player.getInventory().getContents());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".state.hunger",
						player.getFoodLevel());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".state.health",
						player.getHealth());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".state.lvl",
						player.getLevel());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".state.exp",
						player.getExp());
				plugin.getConfig().set("accounts." + playingMap.get(player.getUniqueId()) + ".state.gamemode",
						player.getGameMode().toString());

				// Restores the state that play saved under adminaccounts.<uuid>. The inventory
				// comes back from the config as a list and is copied into an array for
				// setContents.
				Location loc = (Location) plugin.getConfig().get("adminaccounts." + player.getUniqueId() + ".location");
				ArrayList<ItemStack> content = (ArrayList<ItemStack>) plugin.getConfig()
						.getList("adminaccounts." + player.getUniqueId() + ".inventory");

				ItemStack[] invContent = new ItemStack[content.size()];
				for (int i = 0; i < content.size(); i++) {
					invContent[i] = content.get(i);
				}
				double health =  plugin.getConfig().getDouble("adminaccounts." + player.getUniqueId() + ".state.health");
				float exp = (float) plugin.getConfig().getDouble("adminaccounts." + player.getUniqueId() + ".state.exp");
				int hunger = plugin.getConfig().getInt("adminaccounts." + player.getUniqueId() + ".state.hunger");
				int lvl= plugin.getConfig().getInt("adminaccounts." + player.getUniqueId() + ".state.lvl");
				// The game mode was stored as its enum name, so valueOf turns it back into the
				// constant.
				GameMode gm = GameMode.valueOf(plugin.getConfig().getString("adminaccounts." + player.getUniqueId() + ".state.gamemode"));

				player.teleport(loc);
				player.getInventory().setContents(invContent);
				player.updateInventory();
				player.setHealth(health);
				player.setFoodLevel(hunger);
				player.setExp(exp);
				player.setLevel(lvl);
				player.setGameMode(gm);
				// Removing the entry ends the session; saving and then reloading writes every
				// value set above to disk and reads the file back.
				playingMap.remove(player.getUniqueId());
				plugin.saveConfig();
				plugin.reloadConfig();
				return true;
			}
			sendHelp(cs);
			return true;
		} else if (arg[0].equalsIgnoreCase("play")) {
			// Account names are lower-cased, so "Bob" and "bob" reach the same config section.
			if (plugin.getConfig().contains("accounts." + arg[1].toLowerCase())) {
				// An existing account may only be played by the UUID recorded as its owner when it
				// was last stopped.
				if (!plugin.getConfig().getString("accounts." + arg[1].toLowerCase() + ".owner")
						.equals(player.getUniqueId().toString())) {
					cs.sendMessage("not your account there buddy");
					return true;
				}
				// A player already playing an account stops it first, so that account's state is saved
				// and the admin's own state is back on the player before the snapshot below is taken.
				if (playingMap.containsKey(player.getUniqueId()))
					onCommand(cs, cmd, label, new String[] { "stop" });
				// Saves the admin's own state, overwriting any earlier copy for this UUID; stop
				// reads it back.
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".location", player.getLocation());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".inventory",
						player.getInventory().getContents());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.hunger",
						player.getFoodLevel());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.health", player.getHealth());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.lvl", player.getLevel());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.exp", player.getExp());
				plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.gamemode",
						player.getGameMode().toString());

				// Loads the account with the same keys that stop saves it under.
				Location loc = (Location) plugin.getConfig().get("accounts." + arg[1].toLowerCase() + ".location");
				ArrayList<ItemStack> content =(ArrayList<ItemStack>) plugin.getConfig()
						.getList("accounts." + arg[1].toLowerCase() + ".inventory");

				ItemStack[] invContent = new ItemStack[content.size()];
				for (int i = 0; i < content.size(); i++) {
					invContent[i] = content.get(i);
				}
				double health =  plugin.getConfig().getDouble("accounts." + arg[1].toLowerCase() + ".state.health");
				float exp = (float) plugin.getConfig().getDouble("accounts." + arg[1].toLowerCase() + ".state.exp");
				int hunger = plugin.getConfig().getInt("accounts." + arg[1].toLowerCase() + ".state.hunger");
				int lvl= plugin.getConfig().getInt("accounts." + arg[1].toLowerCase() + ".state.lvl");
				GameMode gm = GameMode.valueOf(plugin.getConfig().getString("accounts." + arg[1].toLowerCase() + ".state.gamemode"));

				player.teleport(loc);
				player.getInventory().setContents(invContent);
				player.updateInventory();
				player.setHealth(health);
				player.setFoodLevel(hunger);
				player.setExp(exp);
				player.setLevel(lvl);
				player.setGameMode(gm);

				// The session is recorded only after the account state is on the player, so stop
				// knows which section to write.
				playingMap.put(player.getUniqueId(), arg[1].toLowerCase());
				plugin.saveConfig();
				plugin.reloadConfig();
				return true;
			}
			// An unknown name starts a new account: the admin's state is saved the same way, but
			// the player then starts over.
			if (playingMap.containsKey(player.getUniqueId()))
				onCommand(cs, cmd, label, new String[] { "stop" });
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".location", player.getLocation());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".inventory",
					player.getInventory().getContents());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.hunger", player.getFoodLevel());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.health", player.getHealth());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.lvl", player.getLevel());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.exp", player.getExp());
			plugin.getConfig().set("adminaccounts." + player.getUniqueId() + ".state.gamemode",
					player.getGameMode().toString());

			// Fresh state: world spawn, an empty inventory array sized to the player's inventory,
			// health and hunger 20, no experience or levels, and the server's default game mode.
			// Nothing is written under accounts.<name> until stop runs.
			Location loc = player.getWorld().getSpawnLocation();
			ItemStack[] invContent = new ItemStack[player.getInventory().getSize()];
			double health = 20;
			int hunger = 20;
			float exp = 0;
			int lvl = 0;
			GameMode gm =Bukkit.getDefaultGameMode();

			player.teleport(loc);
			player.getInventory().setContents(invContent);
			player.updateInventory();
			player.setHealth(health);
			player.setFoodLevel(hunger);
			player.setExp(exp);
			player.setLevel(lvl);
			player.setGameMode(gm);
			playingMap.put(player.getUniqueId(), arg[1].toLowerCase());
			plugin.saveConfig();
			plugin.reloadConfig();
			return true;
		}
		// Two arguments whose first is not "play" fall through to help.
		sendHelp(cs);
		return true;
	}

}
