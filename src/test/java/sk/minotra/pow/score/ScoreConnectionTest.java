package sk.minotra.pow.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import device.ScoreServer;
import sk.minotra.pow.Connection;

public class ScoreConnectionTest {

	private ScoreServer server;

	@Before
	public void startServer() throws Exception {
		server = ScoreServer.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void serverReadsTableDistributorLengthAndIds() throws Exception {
		ScoreConnection con = new ScoreConnection();
		assertTrue(con.signin("ann", "pw"));
		assertEquals(Connection.RETURN_OK, con.login("ann", "pw"));
		ScoreRecord mine = new ScoreRecord(true, 0, "ann", null, 500);
		mine.scoreId = con.sendScore("easy", 3, mine);
		int best = con.sendScore("easy", 3, new ScoreRecord(true, 0, "ann", null, 900));
		con.sendScore("easy", 3, new ScoreRecord(true, 0, "ann", null, 100));
		con.sendScore("easy", 0, new ScoreRecord(true, 0, "ann", null, 700));

		Vector myScores = new Vector();
		myScores.addElement(mine);
		assertEquals(mine.scoreId + ",2,ann,500|" + best + ",1,ann,900|" + mine.scoreId + ",2,ann,500",
				con.receiveTable("easy", 3, 2, myScores));
	}
}
