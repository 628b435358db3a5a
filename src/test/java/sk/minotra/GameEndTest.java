package sk.minotra;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;
import sk.minotra.gui.IList;

@RunWith(PhoneRunner.class)
public class GameEndTest {

	@Test
	public void anEmptyBankEndsTheGame() throws Exception {
		GameScreens game = new GameScreens();
		GameScreens.saveGame(SlotMachineTest.machine(0, 0, 0, 0, new int[] {0, 1, 2}, 0));
		game.toMainMenu();
		game.menu(GameScreens.CONTINUE);
		game.waitFor(GameScreens.TEXT); // straight from the game to its end
		assertTrue(((IList) game.find(202)).getComponents().size() > 1);
		game.tap(GameScreens.TEXT_BACK);
		game.waitFor(MenuController.COMP_ID_MAIN_MENU);
	}
}
