/*
 * Checks ScoreTable.update with a connection that answers fixed text. A table of computer rows
 * plus one local score "ME" is updated. The server's rows replace the computer rows, and an empty
 * answer leaves only the local row.
 */
package sk.minotra.pow.score;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class ScoreTableUpdateTest {

	/** A connection that answers the given table. */
	private static ScoreConnection answering(final String response) {
		// Only receiveTable is overridden; it ignores its arguments and returns the given text.
		return new ScoreConnection() {
			public String receiveTable(String aGameTable, int aDistributor, int aLen, Vector myScore) {
				return response;
			}
		};
	}

	private static ScoreTable tableWithMyScore() {
		ScoreTable table = new ScoreTable("t", 0, 5);
		table.initTable("CPU", 1000, 100);
		table.addLocalScore("ME", 850);
		return table;
	}

	@Test
	public void serverScoresReplaceOthersRankedWithMine() throws Exception {
		ScoreTable table = tableWithMyScore();
		table.getScore(2).scoreId = 7; // sent
		// The rows come back ordered by value (2000, 900, 850, 100), and each keeps the position
		// the server gave it, so ME keeps position 12.
		table.update(answering("7,12,ME,850|1,1,ann,2000|2,2,bob,900|3,3,cy,100"));
		String[] names = {"ann", "bob", "ME", "cy"};
		int[] positions = {1, 2, 12, 4};
		assertEquals(4, table.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], table.getScore(i).name);
			assertEquals(positions[i], table.getScore(i).pos);
		}
	}

	@Test
	public void emptyServerTableLeavesMyUnsentScores() throws Exception {
		ScoreTable table = tableWithMyScore();
		table.update(answering(""));
		assertEquals(1, table.getCount());
		assertEquals("ME", table.getScore(0).name);
	}
}
