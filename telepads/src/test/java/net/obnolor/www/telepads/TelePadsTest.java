package net.obnolor.www.telepads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs TelePads' jobs from the stand-in server's console, with the plugin loaded from its jar. */
class TelePadsTest {
	@TempDir
	File folder;
	/**
	 * Collects everything the console prints; run empties it first.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() {
		// The jar path is relative to the working directory, so the plugin has to be packaged
		// before these tests run.
		console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8),
				List.of(new File("target/TelePads.jar")));
		run("join amy", "op amy");
	}

	/**
	 * Returns only what these lines printed, because the buffer is reset before the first one
	 * runs.
	 */
	private String run(String... lines) {
		output.reset();
		for (String line : lines)
			console.run(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	/** Pad b at (50, 64, 50) and pad a at (0, 64, 0) leading to b; amy stands off both. */
	private void twoPads() {
		// b is created before a, so b lists first, and a's second argument makes b its
		// destination. The last move leaves amy off both pads, so the next step onto a starts a
		// teleport.
		run("move amy 50 64 50", "as amy /tpads create b", "move amy 0 64 0", "as amy /tpads create a b",
				"move amy 10 64 10");
	}

	@Test
	void createMakesAPadAtThePlayer() {
		String out = run("move amy 3 64 4", "as amy /tpads create Home", "/tpads list");
		assertTrue(out.contains("Created the new teleport pad! Dont forget to set the destination!"), out);
		// The name is stored lower-cased, and the listing shows block coordinates, an empty
		// destination and the transition.
		assertTrue(out.contains("home\u00a7f[3, 64, 4, , DEFAULT]"), out);
		assertTrue(run("as amy /tpads create x nowhere").contains("The pad 'nowhere' does not exist!"));
	}

	@Test
	void removeDropsAPadAndAllOfThemOnlyWithThePermission() {
		twoPads();
		String out = run("/tpads remove a", "/tpads list");
		assertTrue(out.contains("Deleted the teleport pad...") && !out.contains("a\u00a7f["), out);
		// These are the nested permission names that addSubCommand gives, yet for ann "all" is
		// still read as a pad name, while the console's "remove all" below clears every pad.
		run("join ann", "perm ann telepads.command.telepads", "perm ann telepads.command.telepads.remove");
		assertTrue(run("as ann /tpads remove all").contains("The pad 'all' does not exist."));
		assertTrue(run("/tpads list").contains("b\u00a7f["));
		assertEquals("[console] Pads : \n", run("/tpads remove all", "/tpads list"));
	}

	@Test
	void listShowsEachPadWithItsDestinationAndTransition() {
		twoPads();
		assertTrue(run("/tpads list").contains("b\u00a7f[50, 64, 50, , DEFAULT], \u00a7aa\u00a7f[0, 64, 0, b, DEFAULT], "));
	}

	@Test
	void updateMovesAndResizesAPadAndChangesItsDestination() {
		// a moves to (20, 64, 20) with radius 3 and now leads to c at (80, 64, 80).
		twoPads();
		run("move amy 20 64 20", "as amy /tpads update a location", "as amy /tpads update a radius 3",
				"move amy 80 64 80", "as amy /tpads create c", "as amy /tpads update a destination c", "move amy 30 64 30");
		// 22.5 is 2.5 blocks from a's new centre, inside radius 3 but outside the first radius of
		// 1.5.
		String out = run("move amy 22.5 64 20", "tick 40");
		assertTrue(out.contains("Teleported!") && out.contains("amy at world 22.5,64.0,20.0"), out);
		assertTrue(run("info amy").contains("amy at world 80.0,64.0,80.0"));
	}

	@Test
	void updateRefusesBadValues() {
		twoPads();
		assertTrue(run("as amy /tpads update zz radius 2").contains("The pad 'zz' does not exist!"));
		assertTrue(run("as amy /tpads update a").contains("Correct Usage"));
		assertTrue(run("as amy /tpads update a size 3").contains("Correct Usage"));
		assertTrue(run("as amy /tpads update a transition warp").contains("Invalid transition name"));
		assertTrue(run("as amy /tpads update a effect glitter").contains("Invalid effect name"));
		assertTrue(run("as amy /tpads update a destination zz").contains("The pad 'zz' does not exist!"));
		assertTrue(run("as amy /tpads update a radius x").contains("Correct Usage"));
		// None of the refused updates changed a.
		assertTrue(run("/tpads list").contains("a\u00a7f[0, 64, 0, b, DEFAULT]"));
	}

	@Test
	void reloadRereadsTheSettingsAndKeepsThePadsAsTheyAre() throws IOException {
		twoPads();
		run("as amy /tpads update a effect fire", "as amy /tpads update a transition push");
		Path config = folder.toPath().resolve("plugins/TelePads/config.yml");
		// Each replace needs that exact text in the default config.yml, or the file is left as it
		// was.
		Files.writeString(config, Files.readString(config).replace("stay on the pad", "hold still")
				.replace("delay: 2", "delay: 2.5").replace("particle: 1", "particle: 3"));
		String out = run("/tpads reload", "/tpads list", "particles", "tick 40", "particles");
		// fire on radius 1.5: 4 * 3 points on two layers, 3 flames each, at ticks 20 and 35
		assertTrue(out.contains("a\u00a7f[0, 64, 0, b, PUSH]") && out.contains("particles {FLAME=144}"), out);
		// A delay of 2.5 seconds is 50 ticks, so tick 49 is still short and tick 50 teleports.
		assertTrue(run("move amy 0.5 64 0.5").contains("Teleporting in 2.5 seconds, hold still"));
		assertFalse(run("tick 49").contains("Teleported!"));
		assertTrue(run("tick 1").contains("Teleported!"));
	}

	@Test
	void avoidTogglesWhetherPadsActOnThePlayer() {
		twoPads();
		assertTrue(run("as amy /tpads avoid").contains("You will now be avoiding the tele-pads."));
		// While avoiding, the listener queues nothing, so no teleport message appears.
		assertFalse(run("move amy 0.5 64 0.5", "tick 40").contains("Teleport"));
		assertTrue(run("as amy /tpads avoid").contains("You will now be using the tele-pads."));
		// amy steps off and back on so that a move onto the pad starts a new teleport.
		assertTrue(run("move amy 10 64 10", "move amy 0.5 64 0.5").contains("Teleporting in 2.0 seconds"));
	}

	@Test
	void helpListsTheUsableCommandsAndTabCompletes() {
		String all = run("/tpads");
		// Splitting with limit -1 keeps trailing pieces, so the count equals the number of "- "
		// entries, one for each sub command.
		assertEquals(7, all.split("- ", -1).length - 1, all);
		assertEquals(all, run("/tpads help 0"));
		run("join ann", "perm ann telepads.command.telepads", "perm ann telepads.command.telepads.help",
				"perm ann telepads.command.telepads.list");
		String some = run("as ann /tpads help");
		// ann sees only the commands her permissions allow.
		assertTrue(some.contains("/tpads list") && some.contains("/tpads help") && !some.contains("create"), some);
		// Completions follow the order in which the sub commands were added.
		assertEquals("completions [help, list, remove, reload, update, create, avoid]\n", run("tab amy /tpads "));
		// only the first argument names a sub command
		String out = run("as amy /tpads x create", "/tpads list");
		// "x" names no sub command, so create never runs and no pad is made.
		assertTrue(out.contains("Correct Usage") && out.contains("[console] Pads : \n"), out);
	}

	@Test
	void standingOnAPadTeleportsAfterTheDelayAndGuardsTheTeleport() throws IOException {
		twoPads();
		// The attempt message prints on the move, and 39 ticks is one short of the delay.
		assertTrue(run("move amy 0.5 64 0.5 90 0", "tick 39").contains("Teleporting in 2.0 seconds, stay on the pad..."));
		// Until amy moves inside b's range she counts as teleporting, so flying, sneaking, gliding
		// and damage are all cancelled.
		String out = run("tick 1", "info amy", "fly amy", "sneak amy", "glide amy", "damage amy 3");
		assertTrue(out.contains("Teleported!") && out.contains("amy at world 50.0,64.0,50.0 yaw 90.0"), out);
		assertTrue(out.contains("fly cancelled: true") && out.contains("sneak cancelled: true"), out);
		assertTrue(out.contains("glide cancelled: true") && out.contains("amy damage cancelled"), out);
		// Stepping inside b's range ends the teleport, so flight is allowed again.
		assertTrue(run("move amy 50.5 64 50", "fly amy").contains("fly cancelled: false"));
		// the destination pad keeps its own facing
		run("stop");
		assertFalse(Files.readString(folder.toPath().resolve("plugins/TelePads/pads.yml")).contains("yaw: 90"));
	}

	@Test
	void leavingThePadCancelsAndAPadWithoutDestinationSaysSo() {
		twoPads();
		// Leaving a before the delay ends cancels the pending task.
		assertFalse(run("move amy 0.5 64 0.5", "move amy 5 64 5", "tick 40").contains("Teleported!"));
		assertTrue(run("move amy 50 64 50").contains("This tele-pad has no destination."));
		// With b gone, a's destination is looked up as null when amy steps on, so the message
		// comes at once.
		run("/tpads remove b", "move amy 10 64 10");
		String out = run("move amy 0.5 64 0.5", "tick 40");
		assertTrue(out.contains("This tele-pad has no destination.") && !out.contains("Exception"), out);
		// Here b is removed during the delay, so the scheduled task finds no destination.
		run("move amy 50 64 50", "as amy /tpads create b", "move amy 10 64 10", "move amy 0.5 64 0.5", "/tpads remove b");
		out = run("tick 40");
		assertTrue(out.contains("This tele-pad has no destination.") && !out.contains("Exception"), out);
	}

	@Test
	void eachTransitionCarriesThePlayerToTheDestination() {
		twoPads();
		String[][] transitions = { { "jump", "50.0,84.0,50.0", "0.0,-500.0,0.0" },
				{ "push", "50.0,64.0,50.0", "-0.0,1.5,15.0" }, { "pull", "50.0,64.0,50.0", "0.0,1.5,-15.0" },
				{ "launch", "50.0,64.0,50.0", "-0.0,-0.0,25.0" } };
		for (String[] transition : transitions) {
			run("as amy /tpads update a transition " + transition[0]);
			// 52 ticks covers the 40-tick delay plus time for the transition to finish.
			String out = run("move amy 0.5 64 0.5", "tick 52", "info amy");
			assertTrue(out.contains("amy at world " + transition[1] + " yaw 0.0 pitch 0.0, velocity " + transition[2]),
					out);
			// Landing on b ends the teleport, and moving away clears the queue entry for the next
			// round.
			run("move amy 50 64 50.5", "move amy 30 64 30");
		}
	}

	@Test
	void effectsDrawParticlesUntilReplacedOrRemoved() {
		twoPads();
		// radius 1.5 gives 4 points: basic 2 spells each every 5 ticks from 20, fire 24 flames every 15,
		// smoke 4 every 8
		String[][] effects = { { "basic", "SPELL=40" }, { "fire", "FLAME=48" }, { "smoke", "SMOKE_LARGE=12" } };
		for (String[] effect : effects) {
			run("as amy /tpads update a effect " + effect[0], "particles");
			assertEquals("particles {" + effect[1] + "}\n", run("tick 40", "particles"), effect[0]);
		}
		// An effect update with no name leaves a drawing nothing.
		run("as amy /tpads update a effect", "particles");
		assertEquals("particles {}\n", run("tick 40", "particles"));
		// Removing a pad stops its effect along with it.
		run("as amy /tpads update b effect fire", "/tpads remove b", "particles");
		assertEquals("particles {}\n", run("tick 40", "particles"));
	}

	@Test
	void padsSurviveARestart() {
		twoPads();
		// The dot in "my.pad" checks that pads are saved under numbered keys.
		run("as amy /tpads update a transition push", "as amy /tpads update a effect fire", "as amy /tpads create my.pad", "stop");
		// start reuses the same folder, so the new server loads the pads.yml that "stop" wrote.
		start();
		String out = run("/tpads list", "tick 20", "particles");
		assertTrue(out.contains("b\u00a7f[50, 64, 50, , DEFAULT], \u00a7aa\u00a7f[0, 64, 0, b, PUSH], \u00a7amy.pad\u00a7f[10, 64, 10"), out);
		// A loaded pad's effect starts again without any command.
		assertTrue(out.contains("FLAME"), out);
	}

	@Test
	void aPadActsOnlyStrictlyInsideItsRadiusAndHeight() {
		run("move amy 0 64 0", "as amy /tpads create a", "move amy 10 64 10");
		String[] steps = { "1.5 64 0", "1.49 64 0", "0 66 0", "0 62.1 0" };
		StringBuilder reached = new StringBuilder();
		// Each step is followed by a move away, so every check begins with no queue entry.
		for (String step : steps)
			reached.append(run("move amy " + step, "move amy 10 64 10").contains("no destination") ? 1 : 0);
		// 1.5 is out and 1.49 in on the radius; 66 is out and 62.1 in on the height.
		assertEquals("0101", reached.toString());
	}
}
