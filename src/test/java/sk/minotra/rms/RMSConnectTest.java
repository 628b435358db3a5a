package sk.minotra.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.RandomInterface;
import sk.minotra.SlotMachine;
import sk.minotra.TrailDisplay;

public class RMSConnectTest {

	private static final RandomInterface ZERO = (limit, local) -> 0;

	@Test
	public void gameAndTrailStateReadBack() {
		SlotMachine game = new SlotMachine(ZERO);
		game.spinReels();
		RMSConnect rmsGame = new RMSConnect("test_game", game);
		rmsGame.create();
		assertTrue(rmsGame.save());

		SlotMachine restored = new SlotMachine(ZERO);
		restored.initSlotMachine();
		assertTrue(new RMSConnect("test_game", restored).load());
		assertEquals(980, restored.getBank());
		assertEquals(game.getTrail(), restored.getTrail());
		assertEquals(game.getReelFruits(2)[1], restored.getReelFruits(2)[1]);

		TrailDisplay.state = 17;
		TrailDisplay.dispWait = 5;
		RMSConnect rmsTrail = new RMSConnect("test_trail", new TrailDisplay());
		assertTrue(rmsTrail.save());
		TrailDisplay.reset();
		assertTrue(rmsTrail.load());
		assertEquals(17, TrailDisplay.state);
		assertEquals(5, TrailDisplay.dispWait);
	}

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
