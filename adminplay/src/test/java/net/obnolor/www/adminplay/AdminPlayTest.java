/*
 * Drives the AdminPlay plugin by feeding console lines and reading back the text the console
 * prints. Before each test, start() builds a fresh Console over a temporary folder, then joins and
 * ops alice. run() clears the shared output buffer before each batch, so its result holds only
 * that batch's output. Calling start() again inside a test brings the server back up over the same
 * folder, which is how saved accounts are checked after a restart.
 */
package net.obnolor.www.adminplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs AdminPlay's jobs from the stand-in server's console, with the plugin loaded from its jar. */
class AdminPlayTest {
	@TempDir
	File folder;
	/**
	 * Everything the console prints lands here, and run() empties it at the start of each batch.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() {
		// The jar path is relative to the working directory, so the plugin must be packaged under
		// target first.
		console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8),
				List.of(new File("target/AdminPlay.jar")));
		// Alice is opped so that the commands run as her pass every level's permission check.
		run("join alice", "op alice");
	}

	private String run(String... lines) {
		output.reset();
		for (String line : lines)
			console.run(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	@Test
	void loginCreatesTheAccountAndPutsItsStateOnThePlayer() {
		run("give alice DIRT 5", "move alice 10 70 10");
		// Login is run from 10 70 10 with five dirt, so the assertions below show that a new
		// account does not carry alice's position or items.
		String out = run("as alice /ap login builder", "info alice");
		assertTrue(out.contains("Created a new player account! Hello, builder!"), out);
		// A new account starts at world spawn, here 0.5,64.0,0.5, with an empty inventory.
		assertTrue(out.contains("alice at world 0.5,64.0,0.5"), out);
		assertTrue(out.contains("inventory []"), out);
		assertTrue(out.contains("player list name builder"), out);
	}

	@Test
	void logoutGivesThePlayerTheirOwnStateBack() {
		// Alice is the only player joined by start(), so the first online player is her.
		Player alice = Bukkit.getOnlinePlayers().iterator().next();
		alice.setAllowFlight(true);
		alice.setFoodLevel(15);
		run("give alice DIRT 5", "move alice 10 70 10", "as alice /adminplay login builder", "give alice STONE 2");
		// A fresh account gets food 20, not alice's 15.
		assertTrue(run("info alice").contains("food 20,"));
		// Food is changed while logged in, so logout must save 5 into builder and restore alice's
		// own 15 and allow flight; logging back in then brings back 5 and the account's false.
		alice.setFoodLevel(5);
		String out = run("as alice /adminplay logout", "info alice");
		assertTrue(out.contains("You have been logged out of builder"), out);
		assertTrue(out.contains("alice at world 10.0,70.0,10.0"), out);
		assertTrue(out.contains("inventory [0: DIRT x5]"), out);
		assertTrue(out.contains("food 15,") && out.contains("allow flight true"), out);
		out = run("as alice /adminplay login builder", "info alice");
		assertTrue(out.contains("food 5,") && out.contains("allow flight false"), out);
		run("as alice /adminplay logout");
		// The first logout ends the session, so a second one finds nothing to leave.
		assertTrue(run("as alice /adminplay logout").contains("You are not logged into an admin account!"));
	}

	@Test
	void removeLogsTheSessionOutAndDropsTheAccount() {
		run("as alice /ap login builder");
		// Removing "Builder" neither logs out nor drops builder, which stays listed, so remove
		// matches names by case.
		String other = run("as alice /ap remove Builder", "as alice /ap list");
		assertFalse(other.contains("You have been logged out"), other);
		assertTrue(other.contains("builder."), other);
		String out = run("as alice /ap remove builder", "as alice /ap list");
		assertTrue(out.contains("You have been logged out of builder"), out);
		assertTrue(out.contains("Removed the account : builder"), out);
		assertFalse(out.contains("builder."), out);
	}

	@Test
	void listShowsFiftyNamesAPageAndClampsPagesPastTheEnd() {
		// 51 logins create account0 to account50.
		for (int i = 0; i < 51; i++)
			run("as alice /ap login account" + i);
		// Count only sees lower-case "account", so the "ACCOUNTS" header is not counted; page 0
		// holds 50 names and page 1 the last one.
		assertEquals(50, count(run("as alice /ap list"), "account"));
		assertEquals(1, count(run("as alice /ap list 1"), "account"));
		// Page 7 is past the end and clamps to (51 - 1) / 50 = 1, the same single name.
		assertEquals(1, count(run("as alice /ap list 7"), "account"));
		assertTrue(run("as alice /ap list x").contains("Correct Usage"));
	}

	private static int count(String text, String word) {
		// Limit -1 keeps trailing empty pieces, so a match at the end still counts; pieces minus
		// one is the match count, and the word is read as a regex.
		return text.split(word, -1).length - 1;
	}

	@Test
	void helpListsTheUsageLinesTheSenderMayUse() {
		// With no arguments the root shows help page 0; alice sees all five usage lines, each
		// starting "- ".
		String all = run("as alice /admin");
		assertEquals(5, count(all, "- "), all);
		// Page 3 clamps to (5 - 1) / 8 = 0, so the output is identical.
		assertEquals(all, run("as alice /admin help 3"));
		// only the first argument names a sub command
		String out = run("as alice /ap foo login");
		// foo names no sub command, so the root hands both words to help, which rejects "foo" as a
		// page number.
		assertTrue(out.contains("Correct Usage") && !out.contains("logged into"), out);
		// Bob needs the root node plus each child node; help skips the lines whose node he lacks.
		run("join bob", "perm bob adminplay.command.adminplay", "perm bob adminplay.command.adminplay.help",
				"perm bob adminplay.command.adminplay.list");
		String some = run("as bob /admin help");
		assertTrue(some.contains("/adminplay list") && some.contains("/adminplay help"), some);
		assertFalse(some.contains("/adminplay login"), some);
	}

	@Test
	void eachLevelOfASubCommandChecksItsPermission() {
		run("join bob", "perm bob adminplay.command.adminplay");
		// Bob passes the root check but lacks adminplay.command.adminplay.login.
		assertTrue(run("as bob /ap login x").contains("You do not have permission for that command."));
		// A line without "as" runs from the console, which the root refuses because its console
		// flag is off.
		assertTrue(run("/ap list").contains("This is not a console command!"));
	}

	@Test
	void quittingWhileLoggedInLogsOut() {
		run("give alice DIRT 5", "as alice /ap login builder");
		// Quitting ends the session, so alice rejoins with her own five dirt.
		assertTrue(run("quit alice").contains("You have been logged out of builder"));
		String out = run("join alice", "info alice");
		assertTrue(out.contains("inventory [0: DIRT x5]"), out);
	}

	@Test
	void accountsAndOwnersSurviveARestart() {
		run("as alice /ap login builder", "give alice STONE 2", "move alice 3 65 4");
		// Stop and a new start() keep the folder, so only what was written to disk survives.
		run("stop");
		start();
		String out = run("as alice /ap login builder", "info alice");
		assertTrue(out.contains("alice at world 3.0,65.0,4.0"), out);
		assertTrue(out.contains("inventory [0: STONE x2]"), out);
		assertTrue(out.contains("player list name builder"), out);
		// Logging into miner first leaves builder, so builder can then be removed and stays gone
		// after the restart.
		run("as alice /ap login miner", "as alice /ap remove builder", "stop");
		start();
		out = run("as alice /ap list");
		assertTrue(out.contains("miner.") && !out.contains("builder"), out);
	}

	@Test
	void tabCompletesTheSubCommands() {
		// The completions are fixed, whatever follows the trailing space.
		assertEquals("completions [help, login, logout]\n", run("tab alice /adminplay "));
	}
}
