/*
 * Checks that starting a new game drops a win that was offered but not collected. After the menu
 * key leaves the offered 1500 behind, New Game must show a bank of 1000 again. The next spin must
 * take a fresh stake and pay only its own line.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class NewGameResetTest {

	@Test
	public void aNewGameLeavesAnOfferedWinBehind() {
		GameScreens game = new GameScreens().toMainMenu();
		game.menu(GameScreens.NEW_GAME);
		game.waitFor(GameScreens.GAME);
		GameScreens.fixRandom(50); // a line of 1500 is offered
		game.tap(GameScreens.SPIN);
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));
		// Leaves while the 1500 still waits to be collected.
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);

		game.menu(GameScreens.NEW_GAME);
		game.waitFor(GameScreens.GAME);
		// The bank is the starting 1000, not 980 plus the old offer.
		assertEquals("0001000", game.text(GameScreens.BANK));
		GameScreens.fixRandom(10);
		game.tap(GameScreens.SPIN); // a new bet, not the old offer
		// The stake of 20 is taken as soon as the spin is tapped.
		assertEquals("0000980", game.text(GameScreens.BANK));
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));
		game.tap(GameScreens.COLLECT);
		// 980 plus the 100 that a line of the first fruit pays gives 1080.
		assertTrue(game.phone.waitUntil(() -> "0001080".equals(game.text(GameScreens.BANK))));
	}
}
