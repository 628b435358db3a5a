/*
 * Plays the feature board from a saved game with nine coins, fixing the random draw to set how far
 * each spin steps: one money step, then a gold rush held with the first hold. It then collects and
 * checks the bank and that all nine cells are hidden.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FeatureBoardTest {

	@Test
	public void stepsMoneyGoldRushConfirmedWithHoldOneAndCollect() throws Exception {
		// Nine coins: the board is open on its last cell with a pot of 200.
		GameScreens game = new GameScreens().continueGame(
				SlotMachineTest.machine(1000, 0, 9, 200, new int[] {0, 1, 2}, 13));

		GameScreens.fixRandom(0); // one step: +2 money
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 3 && TrailDisplay.featureStep > 0));
		game.tap(GameScreens.SPIN);
		assertTrue(game.phone.waitUntil(() -> game.find(201).isVisible() && TrailDisplay.state == 3));

		GameScreens.fixRandom(10); // eleven steps: gold rush, then a rush value of 2
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.featureStep == 11));
		game.tap(GameScreens.SPIN);
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 5 && game.find(212).isVisible()));
		// The hold is tapped only after the display has finished counting down.
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.dispWait <= 0));
		game.tap(GameScreens.HOLD1);
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 7 && "2x".equals(((sk.minotra.gui.IImage) game.find(17)).getImage())));
		game.tap(GameScreens.SPIN);
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 3));

		assertTrue(game.phone.waitUntil(game::idle));
		game.tap(GameScreens.COLLECT); // 200 + 200, times 2
		// The bank is shown in seven digits: the starting 1000 plus (200 + 200) × 2 gives 1800.
		assertTrue(game.phone.waitUntil(() -> "0001800".equals(game.text(GameScreens.BANK))));
		// Components 101 to 109 are the nine cells.
		for (int i = 0; i < 9; i++) {
			assertEquals(false, game.find(101 + i).isVisible());
		}
	}
}
