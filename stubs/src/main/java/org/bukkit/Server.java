/* Stand-in for a Minecraft server running the Bukkit API (org.bukkit.Server): it loads the plugin jars, enables and
 * disables them, keeps the online players, the operators and granted permissions, the world and the scheduler, runs
 * commands and prints what players and the console are told. Its log goes to the same output. */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	/** Every player who has joined, kept with their state after they quit. */
	private final Map<String, Player> known = new HashMap<>();
	private final Set<String> operators = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();

	final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** The data folders are made under folder/plugins. */
	public Server(File folder, PrintStream out) {
		this.pluginsFolder = new File(folder, "plugins");
		this.out = out;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers())
			root.removeHandler(handler);
		root.addHandler(new Handler() {
			private final SimpleFormatter formatter = new SimpleFormatter();

			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + formatter.formatMessage(record));
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values())
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

	/** An operator has every permission, anyone else those granted to them by name. */
	public boolean hasPermission(String player, String node) {
		return operators.contains(player) || permissions.getOrDefault(player, Set.of()).contains(node);
	}

	/** Loads every jar before enabling any, then enables them in that order; a plugin that fails is logged. */
	void start(List<File> jars) {
		for (File jar : jars) {
			try {
				pluginManager.addPlugin(JavaPlugin.load(this, jar, pluginsFolder));
			} catch (Exception ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not load " + jar, ex);
			}
		}
		List<String> enabled = new ArrayList<>();
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			try {
				plugin.onEnable();
				enabled.add(plugin.getName());
			} catch (RuntimeException | LinkageError ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Error enabling " + plugin.getName(), ex);
			}
		}
		print("Enabled plugins: " + String.join(", ", enabled));
	}

	void stop() {
		List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
		for (int i = plugins.size() - 1; i >= 0; i--) {
			try {
				plugins.get(i).onDisable();
			} catch (RuntimeException | LinkageError ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Error disabling " + plugins.get(i).getName(), ex);
			}
		}
		print("Stopped");
	}

	void join(String name) {
		Player player = known.computeIfAbsent(name, key -> new Player(key, world.getSpawnLocation()));
		players.put(name, player);
		print(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	void quit(String name) {
		pluginManager.callEvent(new PlayerQuitEvent(player(name)));
		players.remove(name);
		print(name + " left the game");
	}

	void op(String name) {
		operators.add(name);
	}

	void grant(String name, String node) {
		permissions.computeIfAbsent(name, key -> new HashSet<>()).add(node);
	}

	Player player(String name) {
		Player player = players.get(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private Command command(String label) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(label);
			if (command != null)
				return command;
		}
		return null;
	}

	/** Runs "/label args" as the sender; a false return sends the plugin.yml usage, an exception is logged. */
	void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		Command command = command(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
					&& !command.getUsage().isEmpty())
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		} catch (RuntimeException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing " + line, ex);
		}
	}

	/** The completions of the last word of "/label args", which may be empty. */
	List<String> tab(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ", -1);
		Command command = command(words[0]);
		if (command == null || !(command.getExecutor() instanceof TabCompleter completer))
			return null;
		return completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
