/*
 * Saves a game with an empty bank and continues it; the game-over text must show at once, and its
 * back returns to the main menu.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class GameEndTest {

	@Test
	public void anEmptyBankEndsTheGame() throws Exception {
		GameScreens game = new GameScreens();
		GameScreens.saveGame(SlotMachineTest.machine(0, 0, 0, 0, new int[] {0, 1, 2}, 0));
		game.toMainMenu();
		game.menu(GameScreens.CONTINUE);
		game.waitFor(GameScreens.TEXT); // straight from the game to its end
		assertEquals("Game over", game.heading());
		game.tap(GameScreens.TEXT_BACK);
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
	}
}
