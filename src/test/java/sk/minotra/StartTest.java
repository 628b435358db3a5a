/*
 * Runs the app from launch to the main menu. In the language dialog, the right and left keys move
 * the focus between the English and German entries. A touch that slides off the Turkish entry
 * before release must pick nothing, while the center key picks English and sets its asset folder.
 * After the logo slide is skipped the main menu must play music, with focus on New Game, and its
 * arrow buttons move the focus along the menu.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.Rectangle;

@RunWith(PhoneRunner.class)
public class StartTest {

	@Test
	public void languageLogoSlideAndMainMenuWithMusic() {
		GameScreens game = new GameScreens();
		// The screen taps below rely on this width: 240 is its middle.
		assertEquals(480, ICanvas.SCREEN_WIDTH);

		// The first dialog on top is the language choice.
		IDialog languages = game.dialog();
		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Keys are handled asynchronously, so the focus is polled rather than read at once.
		assertTrue(game.phone.waitUntil(() -> languages.getFocus().getComponentId() == FruitMachineGoldController.COMP_ID_LANG_DE));
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(game.phone.waitUntil(() -> languages.getFocus().getComponentId() == FruitMachineGoldController.COMP_ID_LANG_EN));
		// A touch that slides off Turkish before it lets go picks no language.
		Rectangle tr = languages.getComponentById(FruitMachineGoldController.COMP_ID_LANG_TR).getBounds();
		// Presses in the middle of the Turkish entry and releases 5 pixels above and left of its
		// top-left corner, outside its bounds.
		game.phone.drag(tr.getCenterX(), tr.getCenterY(), tr.x - 5, tr.y - 5);
		game.phone.waitMillis(300);
		// Still the same dialog, so the slide-off picked no language.
		assertEquals(languages, game.dialog());
		assertNotEquals("/assets/lang/tr/", FruitMachineGoldController.langDir);
		// The center key picks the entry with the focus, English after the left key.
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.waitFor(FruitMachineGoldController.COMP_ID_LOGO_SLIDE);
		assertEquals("/assets/lang/en/", FruitMachineGoldController.langDir);

		// A tap skips the first logo; the second ends by itself.
		game.phone.tap(240, 400);
		// The second logo ends without input, as the comment above says.
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
		assertTrue(game.phone.waitUntil(GameScreens::musicPlaying));

		Container box = (Container) game.find(GameScreens.MENU_BOX);
		// New Game has the focus when the menu opens.
		assertEquals(GameScreens.NEW_GAME, box.getFocus().getComponentId());
		game.tap(GameScreens.ARROW_RIGHT);
		// The right arrow moves the focus from New Game to Options, and the left arrow moves it
		// back.
		assertTrue(game.phone.waitUntil(() -> box.getFocus().getComponentId() == GameScreens.OPTIONS));
		game.tap(GameScreens.ARROW_LEFT);
		assertTrue(game.phone.waitUntil(() -> box.getFocus().getComponentId() == GameScreens.NEW_GAME));
	}
}
