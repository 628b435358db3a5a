/*
 * Unit-tests the slot machine's rules without the phone. machine() writes a state in the order
 * SlotMachine.load reads it, then loads it into a machine driven by ScriptedRandom. Each test
 * therefore starts from a known bank, nudge count, trail, pot, feature and win-line fruits, and
 * the phone tests reuse machine() to restore games. The tests cover nudging on a trail of 7, each
 * feature's effect on pot, bank and nudges, and how the win line climbs, falls and survives a save
 * and load.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SlotMachineTest {

	/**
	 * Draws of 9 answer the round of three reels (13 such draws fill one reel), so each round is
	 * shifted by one; all other draws answer 0.
	 */
	static class ScriptedRandom implements RandomInterface {
		/**
		 * Counts only the draws with a limit of 9.
		 */
		int draws9 = 0;

		public int getNextInt(int limit, boolean unsigned) {
			// Integer division by 39 (three reels of 13 draws) makes draws 0 to 38 answer 0 and
			// draws 39 to 77 answer 1. The % 9 wraps the answer to 0 again after 351 such draws.
			return limit == 9 ? draws9++ / 39 % 9 : 0;
		}
	}

	/** A machine in the given state, written in the layout load() reads. */
	static SlotMachine machine(int bank, int nudges, int trail, int pot, int[] lineFruits,
			int featureIdx) throws Exception {
		// Holds are not offered unless the seven-argument form is used.
		return machine(bank, nudges, trail, pot, lineFruits, featureIdx, false);
	}

	/** The same, with holds offered or not. */
	static SlotMachine machine(int bank, int nudges, int trail, int pot, int[] lineFruits,
			int featureIdx, boolean canHold) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Five zero ints, one false boolean and two more zero ints lead the record, before the
		// bank.
		for (int i = 0; i < 5; i++) out.writeInt(0);
		out.writeBoolean(false);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(bank);
		out.writeInt(nudges);
		out.writeInt(trail);
		out.writeInt(pot);
		for (int r = 0; r < 3; r++) {
			// Reel r is a 9-slot cycle with its line fruit in slot 1. For a line fruit of 0 it
			// reads 8,0,1,...,7, and the + 9 keeps slot 0 non-negative, since Java's % keeps the
			// sign of -1.
			for (int j = 0; j < 9; j++) out.writeInt((lineFruits[r] + j - 1 + 9) % 9);
		}
		for (int r = 0; r < 3; r++) {
			// A second block of three reels by nine slots, each -1.
			for (int j = 0; j < 9; j++) out.writeInt(-1);
		}
		// Three false flags come before the hold flag.
		for (int i = 0; i < 3; i++) out.writeBoolean(false);
		out.writeBoolean(canHold);
		out.writeBoolean(false);
		out.writeBoolean(false);
		out.writeInt(featureIdx);
		// Fixed trailing values the loader expects after the feature index.
		out.writeInt(1);
		out.writeInt(0);
		out.writeBoolean(true);
		SlotMachine m = new SlotMachine(new ScriptedRandom());
		// load() reads back exactly what was written above, so the order of the writes must match
		// its reads.
		m.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "test");
		return m;
	}

	@Test
	public void nudgesOnATrailOfSeven() throws Exception {
		SlotMachine m = machine(1000, 2, 7, 0, new int[] {0, 1, 2}, 0);
		assertTrue(m.isTrailLucky7());
		assertTrue(m.canUseNudges());
		int[] before = m.getReelFruits(2).clone();
		// Nudging reel 2 shifts its column one slot down with wrap-around: the old slot 0 moves to
		// slot 1, and the old slot 8 comes into slot 0.
		m.useNudge(2);
		assertEquals(1, m.getNudges());
		assertEquals(before[0], m.getReelFruits(2)[1]);
		assertEquals(before[8], m.getReelFruits(2)[0]);

		// No nudging without nudges, or off a trail of 7.
		assertFalse(machine(1000, 0, 7, 0, new int[] {0, 1, 2}, 0).canUseNudges());
		assertFalse(machine(1000, 2, 6, 0, new int[] {0, 1, 2}, 0).canUseNudges());
	}

	@Test
	public void featureResults() throws Exception {
		// Gold rush multiplies the pot by its value: 300 times 3 gives 900.
		SlotMachine m = machine(1000, 0, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_GOLD_RUSH);
		m.setGoldRushVal(3);
		m.takeFeature();
		assertEquals(900, m.getFeaturePot());

		m = machine(1000, 0, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_BANK_ROBBER);
		// The robber's result is true: the pot is lost, the bank stays at 1000 and no further
		// feature can be used.
		assertTrue(m.takeFeature());
		assertEquals(0, m.getFeaturePot());
		assertEquals(1000, m.getBank());
		assertFalse(m.canUseFeatures());

		m = machine(1000, 0, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_REVERSE);
		m.takeFeature();
		// After reverse, the next feature is the plus-one-money one.
		m.moveToNextFeature();
		assertEquals(SlotMachine.FEATURE_PLUS1_MONEY, m.getFeatureIdx());

		m = machine(1000, 0, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_HILO_WIN);
		m.setHiLoVal(200);
		m.setHiLoNum1(5);
		m.setHiLoNum2(9);
		m.setHiLoHigher(true);
		// With higher chosen, 9 after 5 wins and adds the value to the pot: 300 plus 200 gives
		// 500, and the result is false.
		assertFalse(m.takeFeature());
		assertEquals(500, m.getFeaturePot());
		m.setHiLoNum1(9);
		m.setHiLoNum2(9);
		assertTrue(m.takeFeature()); // equal numbers lose
		// A lost hi-lo leaves the bank untouched.
		assertEquals(1000, m.getBank());

		m = machine(1000, 0, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_USE_NUDGES);
		m.takeFeature();
		assertFalse(m.canUseFeatures());
		// Using the nudges feature ends the features and leaves at least one nudge.
		assertTrue(m.getNudges() >= 1);

		m = machine(1000, 8, 9, 300, new int[] {0, 1, 2}, SlotMachine.FEATURE_PLUS2_NUDGES);
		m.takeFeature();
		assertEquals(9, m.getNudges()); // capped
	}

	@Test
	public void winLineClimbsAndFalls() throws Exception {
		// A line of fruit 2 with no trail or pot.
		SlotMachine m = machine(1000, 0, 0, 0, new int[] {2, 2, 2}, 0);
		m.actualizeWinAfterUseNudge();
		// A line of fruit 2 pays 300.
		assertEquals(300, m.getWinLinePot());
		assertTrue(m.canUseNextWinLine());
		m.spinToNextWinLine();
		// With the direction left at up, the spin climbs to the next line, 500.
		assertEquals(500, m.getWinLinePot());
		// A game saved while the line waits to be gambled or taken keeps it.
		m.setWinLinePotUp(false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		m.save(new DataOutputStream(bytes), "test");
		SlotMachine loaded = new SlotMachine(new ScriptedRandom());
		loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "test");
		assertEquals(500, loaded.getWinLinePot());
		// Both the pot and the direction come back from the saved bytes.
		assertFalse(loaded.getWinLinePotUp());

		m = machine(1000, 0, 0, 0, new int[] {0, 0, 0}, 0);
		m.actualizeWinAfterUseNudge();
		m.setWinLinePotUp(false);
		m.spinToNextWinLine();
		// Falling from a line of the first fruit leaves no line and a pot of 0.
		assertFalse(m.isWinLine());
		assertEquals(0, m.getWinLinePot());

		m = machine(1000, 0, 0, 0, new int[] {6, 6, 6}, 0);
		m.actualizeWinAfterUseNudge();
		assertEquals(2500, m.getWinLinePot());
		// A line of fruit 6 pays 2500 and has no higher line to climb to.
		assertFalse(m.canUseNextWinLine());
	}
}
