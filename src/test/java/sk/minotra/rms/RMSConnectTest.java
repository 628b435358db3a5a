/*
 * Checks that create writes a store for a SlotMachine whose random source always answers 0, and
 * that the store then exists and loads back a bank of 0. It also checks that a store named with
 * System.nanoTime neither exists nor loads.
 */
package sk.minotra.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.RandomInterface;
import sk.minotra.SlotMachine;

public class RMSConnectTest {

	private static final RandomInterface ZERO = (limit, unsigned) -> 0;

	@Test
	public void createWritesDefaultsAndMissingStoreIsRefused() {
		SlotMachine game = new SlotMachine(ZERO);
		RMSConnect rms = new RMSConnect("test_defaults", game);
		assertTrue(rms.create());
		assertTrue(rms.isExist());
		assertTrue(rms.load());
		assertEquals(0, game.getBank());

		RMSConnect missing = new RMSConnect("test_missing_" + System.nanoTime(), game);
		assertFalse(missing.isExist());
		assertFalse(missing.load());
	}
}
