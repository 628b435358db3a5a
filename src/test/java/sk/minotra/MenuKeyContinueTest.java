/*
 * Checks that the menu key saves a running game and that Continue restores it. A new game is spun
 * under a fixed draw and its win collected. The menu key then returns to the main menu, which now
 * offers Continue. The stored record is read into a separate machine and must hold the new bank,
 * and Continue must show that bank again.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import sk.minotra.rms.RMSConnect;

@RunWith(PhoneRunner.class)
public class MenuKeyContinueTest {

	@Test
	public void menuKeySavesTheGameAndContinueRestoresIt() {
		GameScreens game = new GameScreens().toMainMenu();
		assertFalse(game.menuHas(GameScreens.CONTINUE));
		game.menu(GameScreens.NEW_GAME);
		game.waitFor(GameScreens.GAME);
		GameScreens.fixRandom(50); // a line of the fifth fruit pays 1500
		game.tap(GameScreens.SPIN);
		// Trail state 17 with the machine idle is when the win line is offered.
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));
		game.tap(GameScreens.COLLECT);
		// 1000, less the stake of 20, plus the 1500 line, gives 2480.
		assertTrue(game.phone.waitUntil(() -> "0002480".equals(game.text(GameScreens.BANK))));

		game.key(KeyEvent.KEYCODE_MENU); // the menu key
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
		assertTrue(game.menuHas(GameScreens.CONTINUE));
		// What a restarted app reads back from the store.
		SlotMachine saved = new SlotMachine((limit, local) -> 0);
		// load() must report a stored record; the random source answering 0 plays no part in
		// reading it.
		assertTrue(new RMSConnect(GameController.RMS_GAME, saved).load());
		assertEquals(2480, saved.getBank());

		game.menu(GameScreens.CONTINUE);
		game.waitFor(GameScreens.GAME);
		assertEquals("0002480", game.text(GameScreens.BANK));
	}
}
