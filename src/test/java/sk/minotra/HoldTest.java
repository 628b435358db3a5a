/*
 * Checks on the phone that a held reel keeps its fruits while the others spin. A game restored by
 * SlotMachineTest.machine with holds offered waits until the first hold is shown. Key 1 then holds
 * the first reel, and key 4 spins under a fixed random value. The test expects the stake of 20 to
 * be taken, the first reel's column unchanged and the second reel moved.
 */
package sk.minotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class HoldTest {

	@Test
	public void aHeldReelKeepsItsFruitsThroughTheSpin() throws Exception {
		GameScreens game = new GameScreens().continueGame(
				SlotMachineTest.machine(1000, 0, 0, 0, new int[] {0, 1, 2}, 0, true));

		// A copy, so the later comparison still sees the pre-spin fruits even if the reel's array
		// is updated in place.
		int[] held = ((int[][]) game.find(GameScreens.REEL1).getUserObject())[0].clone();
		assertTrue(game.phone.waitUntil(() -> game.find(GameScreens.HOLD1).isVisible())); // offered
		game.key(KeyEvent.KEYCODE_1);
		GameScreens.fixRandom(50);
		game.key(KeyEvent.KEYCODE_4); // spin
		// Either the second reel's spin view shows or the spin has already ended, so a fast spin
		// cannot make this wait fail.
		assertTrue(game.phone.waitUntil(() -> game.find(GameScreens.SPIN_REEL1 + 1).isVisible() || game.idle()));
		assertTrue(game.phone.waitUntil(game::idle));
		assertEquals("0000980", game.text(GameScreens.BANK));
		assertArrayEquals(held, ((int[][]) game.find(GameScreens.REEL1).getUserObject())[0]);
		// Index 1 is the win-line slot, as in the layout machine() writes, so the unheld second
		// reel stopped on fruit 5 there.
		assertEquals(5, ((int[][]) game.find(GameScreens.REEL1 + 1).getUserObject())[0][1]);
	}
}
