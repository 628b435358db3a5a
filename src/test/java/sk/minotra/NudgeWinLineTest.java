package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;

@RunWith(PhoneRunner.class)
public class NudgeWinLineTest {

	@Test
	public void aNudgeMakesALineAndSpinClimbsOrFallsFromIt() throws Exception {
		// A trail of 7 with two nudges; the third reel is one nudge from a line of fruit 3 (500).
		GameScreens game = new GameScreens().continueGame(
				SlotMachineTest.machine(1000, 2, 7, 0, new int[] {3, 3, 4}, 0));
		assertEquals("2", game.text(GameScreens.NUDGES));

		game.tap(GameScreens.HOLD3);
		assertEquals("0", game.text(GameScreens.NUDGES)); // a line ends nudging
		assertEquals(3, ((int[][]) game.find(GameScreens.REEL1 + 2).getUserObject())[0][1]);
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));

		game.tap(GameScreens.SPIN); // climb to 1000 or fall to 300
		assertTrue(game.phone.waitUntil(game::idle));
		assertTrue(game.phone.waitUntil(() -> TrailDisplay.state == 17 && game.idle()));
		game.tap(GameScreens.COLLECT);
		assertTrue(game.phone.waitUntil(() -> "0002000".equals(game.text(GameScreens.BANK))
				|| "0001300".equals(game.text(GameScreens.BANK))));
	}
}
