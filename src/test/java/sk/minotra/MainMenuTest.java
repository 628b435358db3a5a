/*
 * Walks the main menu's three side screens on the phone and checks what each one changes. In
 * Options, Off must stop both sounds and music and On must start them again, with the list focus
 * following the tapped entry. Instructions must list more than five entries. For Quit, No returns
 * to the menu and Yes closes the activity.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;
import sk.minotra.fx.SoundManager;
import sk.minotra.gui.IList;

@RunWith(PhoneRunner.class)
public class MainMenuTest {

	@Test
	public void optionsInstructionsAndQuit() {
		GameScreens game = new GameScreens().toMainMenu();
		assertFalse(game.menuHas(GameScreens.CONTINUE)); // no saved game yet
		assertTrue(game.phone.waitUntil(GameScreens::musicPlaying));

		game.menu(GameScreens.OPTIONS);
		// The options screen is up once component 101 shows.
		game.waitFor(101);
		game.tap(102); // the music entry
		game.waitFor(601);
		// Kept before the taps so the list's focus can be read after On is chosen.
		IList onOff = (IList) game.find(602);
		game.tap(611); // Off
		assertTrue(game.phone.waitUntil(() -> !SoundManager.bSoundsOn && !GameScreens.musicPlaying()));
		// Off clears the music flag as well as the sound flag.
		assertFalse(SoundManager.bMusicOn);
		game.tap(610); // On
		assertTrue(game.phone.waitUntil(() -> SoundManager.bSoundsOn && GameScreens.musicPlaying()));
		assertEquals(610, onOff.getFocus().getComponentId());
		// A tap on the entry that already has the focus picks it and leaves the submenu.
		game.tap(610); // picked: back to the options
		game.waitFor(101);
		game.tap(106); // Back
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);

		game.menu(GameScreens.INSTRUCTIONS);
		game.waitFor(GameScreens.TEXT);
		// The instructions text is built as list entries, so a count over five shows it loaded.
		assertTrue(((IList) game.find(202)).getComponents().size() > 5);
		game.tap(GameScreens.TEXT_BACK);
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);

		game.menu(GameScreens.QUIT);
		game.waitFor(GameScreens.TEXT);
		game.tap(302); // No
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
		game.menu(GameScreens.QUIT);
		game.waitFor(GameScreens.TEXT);
		game.tap(301); // Yes
		// Yes finishes the app, which the phone reports as no current activity.
		assertTrue(game.phone.waitUntil(() -> game.phone.activity() == null));
	}
}
