/* The stand-in server's console: it starts a stand-in Server with the plugin jars named on the command line and runs
 * one console line at a time from standard input, as the table in the README says. Each line plays the host's part: an
 * event that the server fires, a command typed by a player or the console, a tick of the scheduler. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
	private final Server server;
	private final PrintStream out;
	private String[] words;

	/** Starts a server in folder (its data folders under folder/plugins) with these plugin jars. */
	public Console(File folder, PrintStream out, List<File> jars) {
		this.out = out;
		this.server = new Server(folder, out);
		server.start(jars);
	}

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		List<File> jars = new ArrayList<>();
		for (String arg : args)
			jars.add(new File(arg));
		Console console = new Console(new File("."), out, jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (!console.run(line))
				return;
		console.run("stop");
	}

	/** Runs one console line; returns false once the server has stopped. */
	public boolean run(String line) {
		words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "stop" -> {
				server.stop();
				return false;
			}
			case "join" -> server.join(words[1]);
			case "quit" -> server.quit(words[1]);
			case "op" -> server.op(words[1]);
			case "perm" -> server.grant(words[1], words[2]);
			case "as" -> server.dispatch(player(1), line.substring(line.indexOf('/')));
			case "tab" -> out.println("completions " + server.tab(player(1), line.substring(line.indexOf('/'))));
			case "move" -> move(player(1));
			case "tick" -> {
				for (int i = words.length > 1 ? number(1) : 1; i > 0; i--)
					server.getScheduler().tick();
			}
			case "level" -> changeLevel(player(1), number(2));
			case "exp" -> exp(player(1));
			case "kill" -> kill(player(1));
			case "shoot" -> shoot(player(1));
			case "heal" -> heal(player(1));
			case "damage" -> hurt(new EntityDamageEvent(player(1), Double.parseDouble(words[2])));
			case "fly" -> fly(player(1));
			case "sneak" -> out.println("sneak cancelled: " + call(new PlayerToggleSneakEvent(player(1))).isCancelled());
			case "glide" -> out.println("glide cancelled: " + call(new EntityToggleGlideEvent(player(1))).isCancelled());
			case "give" -> give(player(1));
			case "setblock" -> setBlock();
			case "block" -> out.println(words[1] + " " + words[2] + " " + words[3] + ": " + block());
			case "grow" -> out.println("grow cancelled: " + call(new StructureGrowEvent(
					new Location(server.world, number(1), number(2), number(3), 0, 0))).isCancelled());
			case "blocks" -> blocks();
			case "particles" -> {
				out.println("particles " + server.world.particles);
				server.world.particles.clear();
			}
			case "info" -> info(player(1));
			case "" -> {
			}
			default -> {
				if (line.startsWith("/"))
					server.dispatch(server.console, line);
				else
					out.println("Unknown console command: " + line);
			}
			}
		} catch (RuntimeException ex) {
			out.println("Error: " + ex);
		}
		return true;
	}

	private Player player(int index) {
		return server.player(words[index]);
	}

	private int number(int index) {
		return Integer.parseInt(words[index]);
	}

	private <E extends Event> E call(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private void changeLevel(Player player, int level) {
		int old = player.getLevel();
		player.setLevel(level);
		call(new PlayerLevelChangeEvent(player, old, level));
	}

	private void move(Player player) {
		Location from = player.getLocation();
		Location to = new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), words.length > 6 ? Float.parseFloat(words[5]) : from.getYaw(),
				words.length > 6 ? Float.parseFloat(words[6]) : from.getPitch());
		player.teleport(to);
		// Handlers get a copy of the destination, so changing the event's target has no effect
		// here, unlike CraftBukkit, which moves the player to getTo(); cancelling sends the player
		// back to from, as it does there.
		if (call(new PlayerMoveEvent(player, from, to.clone())).isCancelled())
			player.teleport(from);
		out.println(player.getName() + " at " + player.getLocation());
	}

	/** Exp to the next level, as the game counts it. */
	private static int toNextLevel(int level) {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}

	private void exp(Player player) {
		PlayerExpChangeEvent event = call(new PlayerExpChangeEvent(player, number(2)));
		int level = player.getLevel();
		float exp = player.getExp() + (float) event.getAmount() / toNextLevel(level);
		while (exp >= 1)
			exp = (exp - 1) * toNextLevel(level) / toNextLevel(++level);
		player.setExp(exp);
		if (level != player.getLevel())
			changeLevel(player, level);
		out.println(player.getName() + " gained " + event.getAmount() + " exp: level " + player.getLevel() + ", exp "
				+ player.getExp());
	}

	private void kill(Player player) {
		PlayerDeathEvent event = call(new PlayerDeathEvent(player, Math.min(player.getLevel() * 7, 100), 0));
		out.println(player.getName() + " died: dropped exp " + event.getDroppedExp() + ", new level "
				+ event.getNewLevel());
		player.setExp(0);
		if (event.getNewLevel() != player.getLevel())
			changeLevel(player, event.getNewLevel());
	}

	/** A full draw: the arrow leaves at speed 3, and hits for twice its speed, rounded up. */
	private void shoot(Player shooter) {
		Arrow arrow = new Arrow(shooter, 3);
		boolean cancelled = call(new EntityShootBowEvent(shooter, arrow)).isCancelled();
		out.println("arrow velocity " + arrow.getVelocity() + (cancelled ? " (shot cancelled)" : ""));
		// The hit leaves out the random critical bonus that the game adds to a fully drawn arrow.
		if (words.length > 2 && !cancelled)
			hurt(new EntityDamageByEntityEvent(arrow, player(2), Math.ceil(arrow.getVelocity().length() * 2)));
	}

	private void hurt(EntityDamageEvent event) {
		Player player = (Player) event.getEntity();
		if (call(event).isCancelled())
			out.println(player.getName() + " damage cancelled, health " + player.getHealth());
		else {
			player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
			out.println(player.getName() + " damage " + event.getDamage() + ", health " + player.getHealth());
		}
	}

	private void heal(Player player) {
		EntityRegainHealthEvent event = call(new EntityRegainHealthEvent(player, Double.parseDouble(words[2])));
		if (!event.isCancelled())
			player.setHealth(Math.min(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(),
					player.getHealth() + event.getAmount()));
		out.println(player.getName() + " regained " + event.getAmount() + ", health " + player.getHealth());
	}

	private void fly(Player player) {
		PlayerToggleFlightEvent event = call(new PlayerToggleFlightEvent(player));
		if (!event.isCancelled())
			player.setFlying(!player.isFlying());
		out.println("fly cancelled: " + event.isCancelled());
	}

	private void give(Player player) {
		ItemStack[] contents = player.getInventory().getContents();
		contents[Arrays.asList(contents).indexOf(null)] = new ItemStack(Material.valueOf(words[2].toUpperCase()),
				number(3));
		player.getInventory().setContents(contents);
	}

	private Block block() {
		return server.world.getBlockAt(number(1), number(2), number(3));
	}

	private void setBlock() {
		Block block = block();
		block.setType(Material.valueOf(words[4].toUpperCase()));
		if (words.length > 5)
			block.setData(Byte.parseByte(words[5]));
	}

	private void blocks() {
		Map<Material, Integer> counts = new EnumMap<>(Material.class);
		for (Block block : server.world.blocks.values())
			if (block.getType() != Material.AIR)
				counts.merge(block.getType(), 1, Integer::sum);
		out.println("blocks " + counts);
	}

	private void info(Player player) {
		out.println(player.getName() + " at " + player.getLocation() + ", velocity " + player.getVelocity());
		out.println("  level " + player.getLevel() + ", exp " + player.getExp() + ", food " + player.getFoodLevel()
				+ ", health " + player.getHealth() + ", health scale " + player.getHealthScale() + ", exhaustion "
				+ player.getExhaustion());
		out.println("  game mode " + player.getGameMode() + ", flying " + player.isFlying() + ", allow flight "
				+ player.getAllowFlight() + ", fly speed " + player.getFlySpeed() + ", walk speed "
				+ player.getWalkSpeed());
		out.println("  display name " + player.getDisplayName() + ", custom name " + player.getCustomName()
				+ ", player list name " + player.getPlayerListName() + ", compass " + player.getCompassTarget());
		List<String> items = new ArrayList<>();
		ItemStack[] contents = player.getInventory().getContents();
		for (int slot = 0; slot < contents.length; slot++)
			if (contents[slot] != null)
				items.add(slot + ": " + contents[slot]);
		out.println("  inventory " + items);
		Map<Attribute, Double> attributes = new EnumMap<>(Attribute.class);
		for (Attribute attribute : Attribute.values())
			attributes.put(attribute, player.getAttribute(attribute).getBaseValue());
		out.println("  attributes " + attributes);
	}
}
