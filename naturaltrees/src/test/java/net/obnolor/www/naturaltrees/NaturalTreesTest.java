/*
 * Drives the NaturalTrees plugin with console lines that place saplings, trigger growth and read
 * blocks back. A sapling whose type has a loaded schematic has its growth cancelled and the tree
 * built instead; anything else grows as usual. The output buffer is never reset, so run() returns
 * only the text added during its own lines. restartWith stops the server, edits the written
 * config.yml by plain text replacement and starts again on the same folder, so the tests rely on
 * exact lines of the default config.
 */
package net.obnolor.www.naturaltrees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs NaturalTrees' jobs from the stand-in server's console, with the plugin loaded from its jar. */
class NaturalTreesTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	void start() {
		console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8),
				List.of(new File("target/NaturalTrees.jar")));
	}

	private String run(String... lines) {
		// Everything printed before this call is cut off below by its length.
		String before = output.toString(StandardCharsets.UTF_8);
		for (String line : lines)
			console.run(line);
		return output.toString(StandardCharsets.UTF_8).substring(before.length());
	}

	private void restartWith(String from, String to) throws IOException {
		run("stop");
		Path config = folder.toPath().resolve("plugins/NaturalTrees/config.yml");
		// String.replace changes nothing when the text is absent, so a stale pattern silently
		// leaves the defaults in place.
		Files.writeString(config, Files.readString(config).replace(from, to));
		start();
	}

	@Test
	void aGrowingSaplingBecomesATreeOfItsType() {
		String out = run("setblock 5 64 5 SAPLING 2", "grow 5 64 5", "blocks", "block 5 63 5", "block 5 67 5");
		// The assertions expect the vanilla growth to be cancelled, with 5 logs and 55 leaves
		// placed, including logs of the sapling's data value at y 63 below it and at y 67.
		assertTrue(out.contains("grow cancelled: true"), out);
		assertTrue(out.contains("blocks {LOG=5, LEAVES=55}"), out);
		assertTrue(out.contains("5 63 5: LOG:2") && out.contains("5 67 5: LOG:2"), out);
	}

	@Test
	void otherGrowthIsLeftAlone() {
		String out = run("setblock 5 64 5 DIRT", "grow 5 64 5", "grow 9 64 9", "blocks");
		// Dirt and an empty spot are not saplings, so neither growth is cancelled and only the
		// dirt block exists.
		assertEquals("grow cancelled: false\ngrow cancelled: false\nblocks {DIRT=1}\n", out);
	}

	@Test
	void theFirstStartWritesTheConfigAndTheDefaultSchematics() {
		Path data = folder.toPath().resolve("plugins/NaturalTrees");
		assertTrue(Files.exists(data.resolve("config.yml")));
		for (String tree : new String[] { "oak", "spruce", "birch", "jungle", "acacia", "dark_oak" })
			assertTrue(Files.exists(data.resolve("schematics/" + tree + ".schematic")), tree);
	}

	@Test
	void aMissingSchematicIsLoggedAndTheOthersStillLoad() throws IOException {
		// A missing file is listed before birch; loading logs SEVERE for it and still loads the
		// next entry.
		restartWith("  - birch.schematic", "  - gone.schematic\n  - birch.schematic");
		// The log is written during start(), outside run(), so the whole buffer is searched.
		assertTrue(output.toString(StandardCharsets.UTF_8).contains("[SEVERE] Missing File for birch"));
		assertTrue(run("setblock 5 64 5 SAPLING 2", "grow 5 64 5", "block 5 63 5").contains("LOG:2"));
	}

	@Test
	void aSaplingWithoutAKeyOrALoadedSchematicGrowsAsUsual() throws IOException {
		// The acacia entry and the whole dark_oak key become one missing file, so SAPLING 4 has no
		// loaded schematic and SAPLING 5 has no key; both grow uncancelled and stay saplings.
		restartWith("  - acacia.schematic\n  dark_oak:\n  - dark_oak.schematic", "  - gone.schematic");
		String out = run("setblock 5 64 5 SAPLING 4", "grow 5 64 5", "setblock 9 64 9 SAPLING 5", "grow 9 64 9",
				"block 5 64 5", "block 9 64 9");
		assertTrue(out.contains("grow cancelled: false\ngrow cancelled: false\n5 64 5: SAPLING:4\n9 64 9: SAPLING:5"), out);
	}

	@Test
	void theFirstLogLandsBelowTheSaplingWhateverTheSchematic() throws IOException {
		// 3 wide, 2 high, 2 long: a trunk in the last column and row, a leaf in the far corner, offset (3, 1, -2)
		byte[] ids = new byte[12];
		// Blocks are indexed (y * Length + z) * Width + x, so y 0, z 1, x 2 gives index 5.
		ids[(0 * 2 + 1) * 3 + 2] = 17;
		ids[(1 * 2 + 1) * 3 + 2] = 17;
		ids[(1 * 2 + 0) * 3 + 0] = 18;
		// The file is gzip NBT written into the schematics folder that the first start created.
		BinaryTagIO.writer().write(CompoundBinaryTag.builder().putShort("Width", (short) 3)
				.putShort("Height", (short) 2).putShort("Length", (short) 2).putByteArray("Blocks", ids)
				.putByteArray("Data", new byte[12]).putInt("WEOffsetX", 3).putInt("WEOffsetY", 1)
				.putInt("WEOffsetZ", -2).build(), folder.toPath().resolve("plugins/NaturalTrees/schematics/own.schematic"),
				BinaryTagIO.Compression.GZIP);
		restartWith("  - oak.schematic", "  - own.schematic");
		// Trees sit 10 blocks apart along x; under any rotation the trunk base lands at y 63,
		// below the sapling.
		for (int tree = 0; tree < 8; tree++)
			assertTrue(run("setblock " + tree * 10 + " 64 30 SAPLING 0", "grow " + tree * 10 + " 64 30",
					"block " + tree * 10 + " 63 30").contains("LOG:0"), "tree " + tree);
		restartWith("random-rotation: true", "random-rotation: false");
		String out = run("setblock 0 64 0 SAPLING 0", "grow 0 64 0", "block 0 63 0", "block -2 64 -1");
		// With rotation off, the trunk base at x 2, y 0, z 1 maps to 0 63 0, so the leaf at x 0, y
		// 1, z 0 lands at -2 64 -1.
		assertTrue(out.contains("0 63 0: LOG:0") && out.contains("-2 64 -1: LEAVES:0"), out);
	}

	@Test
	void theSchematicOriginSettingPastesFromTheSavedOrigin() throws IOException {
		restartWith("use-schematic-origin: false", "use-schematic-origin: true");
		// The assertion expects a log at 7 64 7, two blocks off in x and z from the sapling.
		assertTrue(run("setblock 5 64 5 SAPLING 0", "grow 5 64 5", "block 7 64 7").contains("LOG:0"));
	}

	@Test
	void treesTurnAtRandomOnlyWhenConfigured() throws IOException {
		// With rotation on, the low branch turns up on all four sides; off, always on one.
		assertEquals(4, branchSides());
		restartWith("random-rotation: true", "random-rotation: false");
		assertEquals(1, branchSides());
	}

	/** The sides of the trunk on which 60 trees put their low branch. */
	private int branchSides() {
		Set<String> sides = new HashSet<>();
		for (int tree = 0; tree < 60; tree++) {
			int x = tree * 10;
			// Each tree grows at x, 64, 0 and its four neighbours at y 65 are checked for leaves.
			run("setblock " + x + " 64 0 SAPLING 0", "grow " + x + " 64 0");
			for (int[] side : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } })
				if (run("block " + (x + side[0]) + " 65 " + side[1]).contains("LEAVES"))
					sides.add(side[0] + "," + side[1]);
		}
		// Distinct offsets are counted, so repeated sides add nothing.
		return sides.size();
	}
}
