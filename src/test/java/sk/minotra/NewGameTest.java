package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import sk.minotra.gui.Rectangle;

@RunWith(PhoneRunner.class)
public class NewGameTest {

	@Test
	public void spinPaysALineAndCoinsLightTheWagons() {
		GameScreens game = new GameScreens().toMainMenu();
		game.menu(GameScreens.NEW_GAME);
		game.waitFor(GameScreens.GAME);
		assertEquals("0001000", game.text(GameScreens.BANK));
		assertEquals("4", game.text(GameScreens.NUDGES));

		// Every draw 10: each reel shows the first fruit on the line and two one-coin slots above.
		GameScreens.fixRandom(10);
		Rectangle spin = game.find(GameScreens.SPIN).getBounds();
		game.phone.tap(spin.getRight() - 8, spin.getBottom() - 8); // under the hand
		assertEquals("0000980", game.text(GameScreens.BANK));
		assertTrue(game.phone.waitUntil(game::idle));
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17)); // the win line is offered
		int lit = 0;
		for (int i = 0; i < 9; i++) {
			lit += game.find(101 + i).isVisible() ? 1 : 0;
		}
		assertEquals(6, lit);

		assertTrue(game.phone.waitUntil(game::idle));
		game.key(KeyEvent.KEYCODE_6); // collect
		assertTrue(game.phone.waitUntil(() -> "0001080".equals(game.text(GameScreens.BANK))));
	}
}
