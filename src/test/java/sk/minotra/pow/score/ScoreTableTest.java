/*
 * Checks ranking and formatting in ScoreTable. initTable("CPU", 1000, 100) gives computer rows
 * 1000, 900, 800 and on, so a local 850 takes third place and pushes 800 to fourth while the count
 * stays at five. With the fourth argument false, lower wins: the rows run 100, 150, 200, so 120
 * lands second.
 */
package sk.minotra.pow.score;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreTableTest {

	@Test
	public void localScoreTakesItsPlace() {
		ScoreTable table = new ScoreTable("t", 0, 5);
		table.initTable("CPU", 1000, 100);
		table.addLocalScore("ME", 850);
		assertEquals(5, table.getCount());
		assertEquals("ME", table.getScore(2).name);
		assertEquals(3, table.getScore(2).pos);
		assertEquals(800, table.getScore(3).value);
		assertEquals(4, table.getScore(3).pos);
	}

	@Test
	public void lowerIsBetterWhenDescending() {
		ScoreTable table = new ScoreTable("t", 0, 3, false, ScoreTable.SCORE_TYPE_NUM);
		table.initTable("CPU", 100, 50);
		table.addLocalScore("ME", 120);
		assertEquals("ME", table.getScore(1).name);
		assertEquals("150", table.getScore(2).scoreString);
	}

	@Test
	public void timeScoresAreFormatted() {
		ScoreTable table = new ScoreTable("t", 0, 1, true, ScoreTable.SCORE_TYPE_TIME);
		table.initTable("CPU", 3723004, 0);
		assertEquals("1:02:03.004", table.getScore(0).scoreString);
		table.initTable("CPU", 65000, 0);
		// 3723004 ms is 1 h 2 min 3 s 4 ms, and 65000 ms is 1 min 5 s.
		assertEquals("01:05", table.getScore(0).scoreString);
	}
}
