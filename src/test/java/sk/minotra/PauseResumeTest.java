/*
 * Checks on the phone how pausing the app treats music and a running game. Pausing in the main
 * menu stops the music at once, and resuming starts it again. Pausing during a game returns to the
 * main menu, and the Continue entry it then offers shows the game was saved.
 */
package sk.minotra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class PauseResumeTest {

	@Test
	public void pauseSavesARunningGameAndStopsTheMusic() {
		GameScreens game = new GameScreens().toMainMenu();
		assertTrue(game.phone.waitUntil(GameScreens::musicPlaying));
		game.phone.pause();
		// Checked straight after the pause, without waiting, so the music has to stop within the
		// pause itself.
		assertFalse(GameScreens.musicPlaying());
		game.phone.resume();
		assertTrue(game.phone.waitUntil(GameScreens::musicPlaying));

		game.menu(GameScreens.NEW_GAME);
		game.waitFor(GameScreens.GAME);
		game.phone.pause();
		// A pause during a game leaves the game screen for the main menu.
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
		game.phone.resume();
		assertTrue(game.phone.waitUntil(GameScreens::musicPlaying));
		assertTrue(game.menuHas(GameScreens.CONTINUE));
	}
}
