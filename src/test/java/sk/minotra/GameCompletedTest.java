/*
 * Continues a saved game just below the top bank, nudges with the third hold and collects; the
 * congratulations text must follow, and its back leads to the main menu.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class GameCompletedTest {

	@Test
	public void reachingTheTopBankCompletesTheGame() throws Exception {
		// A nudge makes a line of 500 that lifts the bank to 9,999,900.
		GameScreens game = new GameScreens().continueGame(
				SlotMachineTest.machine(9999400, 1, 7, 0, new int[] {3, 3, 4}, 0));
		game.tap(GameScreens.HOLD3);
		// 9,999,400 + 500 gives 9,999,900.
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));
		game.tap(GameScreens.COLLECT);
		game.waitFor(GameScreens.TEXT);
		assertEquals("Congratulations!", game.heading());
		game.tap(GameScreens.TEXT_BACK);
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
	}
}
