/*
 * Drives each plugin by typing commands into a Console on a temporary folder and checks the
 * printed text for levels, attributes, XP drops and damage. Every start builds a fresh Console on
 * the same folder, so settings written by one start are read by the next. All output goes into one
 * shared buffer, which run clears first, so each returned string holds only that batch of
 * commands.
 */
package net.obnolor.www;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the jobs of ClassicRPGLevel and CurvePlugin from the stand-in server's console, each loaded from its jar. */
class LevelPluginsTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	private void start(String plugin) {
		// The plugin is loaded from target/www-<plugin>.jar, so the jars must be built before
		// these tests run.
		console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8),
				List.of(new File("target/www-" + plugin + ".jar")));
	}

	private String run(String... lines) {
		output.reset();
		for (String line : lines)
			console.run(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	private Path settings(String plugin) {
		return folder.toPath().resolve("plugins/" + plugin + "/stats-settings.yml");
	}

	@Test
	void classicLevelChangeSetsTheStatsInsideTheRangeAndClampsOutside() {
		start("ClassicRPGLevel");
		String out = run("join bob", "level bob 50", "info bob");
		// At level 50, health is 10 + 30 * 49 / 99 = 24.848, and the health scale equals it, so
		// the default bar space divides by 1.
		assertTrue(out.contains("health scale 24.848484848484848"), out);
		assertTrue(out.contains("{GENERIC_MAX_HEALTH=24.848484848484848, GENERIC_ATTACK_DAMAGE=5.707070707070707, "
				+ "GENERIC_ATTACK_SPEED=8.914141414141415, GENERIC_MOVEMENT_SPEED=0.0998989898989899, "
				+ "GENERIC_KNOCKBACK_RESISTANCE=0.494949494949495, GENERIC_LUCK=24.747474747474747}"), out);
		// Level 500 is clamped to 100, so every attribute sits at its stat's max.
		out = run("level bob 500", "info bob");
		assertTrue(out.contains("level 100,") && out.contains("health scale 40.0"), out);
		assertTrue(out.contains("{GENERIC_MAX_HEALTH=40.0, GENERIC_ATTACK_DAMAGE=10.0, GENERIC_ATTACK_SPEED=15.0, "
				+ "GENERIC_MOVEMENT_SPEED=0.11, GENERIC_KNOCKBACK_RESISTANCE=1.0, GENERIC_LUCK=50.0}"), out);
		out = run("level bob -3", "info bob");
		assertTrue(out.contains("level 1,") && out.contains("GENERIC_MAX_HEALTH=10.0"), out);
	}

	@Test
	void classicJoinBelowTheMinimumRaisesThePlayerWithStats() {
		start("ClassicRPGLevel");
		String out = run("join bob", "info bob");
		assertTrue(out.contains("level 1,") && out.contains("GENERIC_MAX_HEALTH=10.0"), out);
	}

	@Test
	void classicDeathDropsTheExpOfTheLostLevels() {
		start("ClassicRPGLevel");
		// With a loss of 0.1, level 40 loses 4 levels; the XP totals are 1895 for level 40 and
		// 1347 for level 36, and the difference is 548.
		assertTrue(run("join bob", "level bob 40", "kill bob").contains("bob died: dropped exp 548, new level 36"));
	}

	@Test
	void classicArrowDamageIsScaledByTheShootersLevel() {
		start("ClassicRPGLevel");
		String out = run("join bob", "join alice", "level bob 50", "shoot bob alice");
		// Classic has no bow-shot handler, so the arrow keeps velocity 3.0, and only the hit
		// damage is multiplied by the bow stat at level 50.
		assertTrue(out.contains("arrow velocity -0.0,-0.0,3.0") && out.contains("alice damage 17.878787878787882"), out);
	}

	@Test
	void classicGivesNoExpAtTheMaximumLevel() {
		start("ClassicRPGLevel");
		assertTrue(run("join bob", "level bob 99", "exp bob 10").contains("bob gained 10 exp"));
		// Level 100 equals the max, so the gain is set to 0, while level 99 still gains.
		assertTrue(run("level bob 100", "exp bob 10").contains("bob gained 0 exp: level 100, exp 0.0"));
	}

	@Test
	void classicWritesItsDefaultsAndUsesEditedSettingsOnTheNextStart() throws IOException {
		start("ClassicRPGLevel");
		run("stop");
		String defaults = Files.readString(settings("ClassicRPGLevel"));
		assertTrue(defaults.contains("max_level: 100") && defaults.contains("exp_lost_on_death: 0.1"), defaults);
		Files.writeString(settings("ClassicRPGLevel"), defaults.replace("max_level: 100", "max_level: 50")
				.replace("min_level: 1", "min_level: 5").replace("exp_lost_on_death: 0.1", "exp_lost_on_death: 0.9"));
		start("ClassicRPGLevel");
		// The edited minimum of 5 raises the joining player, and 60 is clamped to the new max of
		// 50.
		assertTrue(run("join bob", "info bob").contains("level 5,"));
		assertTrue(run("level bob 60", "info bob").contains("level 50,"));
		// 6 loses 5 levels to level 1, clamped to 5: only the 17 exp of level 6 drop
		assertTrue(run("level bob 6", "kill bob").contains("dropped exp 17, new level 5"));
	}

	@Test
	void classicResetsEveryStatToItsDefaultWithoutARulesSection() throws IOException {
		Files.createDirectories(settings("ClassicRPGLevel").getParent());
		// Only a HEALTH entry is written, with no rules section; the asserts expect the default 10
		// health in play and max: 40.0 back in the file.
		Files.writeString(settings("ClassicRPGLevel"), "stats:\n  HEALTH:\n    max: 400.0\n    min: 100.0\n");
		start("ClassicRPGLevel");
		assertTrue(run("join bob", "info bob").contains("GENERIC_MAX_HEALTH=10.0"));
		assertTrue(Files.readString(settings("ClassicRPGLevel")).contains("max: 40.0"));
	}

	@Test
	void curveLevelChangeSetsItsOwnStatsAndClampsOutside() {
		start("CurvePlugin");
		String out = run("join bob", "level bob 50", "info bob");
		// Luck at 50 is -10.34, which fits a line running from -1024 at level 1 to 1024 at level
		// 100.
		assertTrue(out.contains("health scale 24.848484848484848") && out.contains("GENERIC_LUCK=-10.3434343434342"), out);
		out = run("level bob 500", "info bob");
		assertTrue(out.contains("level 100,") && out.contains("health scale 40.0") && out.contains("GENERIC_LUCK=1024.0"), out);
		out = run("level bob 0", "info bob");
		assertTrue(out.contains("level 1,") && out.contains("GENERIC_MAX_HEALTH=10.0, "), out);
	}

	@Test
	void curveBowShotsAreFasterByLevelAndHitHarder() {
		start("CurvePlugin");
		String out = run("join bob", "join alice", "level bob 50", "shoot bob alice");
		// The velocity is the base 3.0 times the bow range stat at level 50, which is 2.601.
		assertTrue(out.contains("arrow velocity -0.0,-0.0,7.803030303030304"), out);
		assertTrue(out.contains("alice damage 47.67676767676768"), out);
	}

	@Test
	void curveRegainedHealthIsScaledByLevel() {
		start("CurvePlugin");
		// The regen stat at level 50 is about 1.535, so a heal of 2 becomes 3.0707.
		assertTrue(run("join bob", "level bob 50", "damage bob 10", "heal bob 2").contains("bob regained 3.07070707"));
	}

	@Test
	void curveDeathLosesAShareOfTheLevelsAndJoinRaisesThePlayer() {
		start("CurvePlugin");
		assertTrue(run("join bob", "info bob").contains("level 1,"));
		// Level 20 loses 2 levels, and the totals are 370 for level 20 and 315 for level 18, so 55
		// XP drop.
		assertTrue(run("level bob 20", "kill bob").contains("bob died: dropped exp 55, new level 18"));
	}

	@Test
	void aLevelsStatRunsOnTheLineFromMinToMax() {
		// The arguments are max, min, maxLevel, minLevel, so level 16 gives 10 + 30 * 5 / 10 = 25.
		net.obnolor.www.crpglevel.stat.PlayerStat stat = new net.obnolor.www.crpglevel.stat.PlayerStat(40, 10, 21, 11);
		assertEquals(10, stat.valueFromLevel(11));
		assertEquals(25, stat.valueFromLevel(16));
		assertEquals(40, stat.valueFromLevel(21));
	}
}
