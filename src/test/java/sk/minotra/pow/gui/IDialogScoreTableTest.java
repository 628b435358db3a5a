/*
 * Drives the score table dialog and Connection against a score server that is started on port 80
 * before each test and stopped after it. One test checks that a failing login keeps the HTTP
 * connection already held. The other takes a local score through switching tables, sending with a
 * user and password, updating from the server and saving to the record store.
 */
package sk.minotra.pow.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.io.HttpConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import device.ScoreServer;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IList;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.pow.Connection;
import sk.minotra.pow.score.ScoreRecord;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.rms.RMSConnect;

@RunWith(PhoneRunner.class)
public class IDialogScoreTableTest {

	private ScoreServer server;
	/**
	 * Set only by the GUI test; edit reads it, so edit must run after that.
	 */
	private ExamplePhone example;

	@Before
	public void startServer() throws Exception {
		server = ScoreServer.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Types into a field of the user and password dialog on its virtual keyboard. */
	private IDialogVirtualKeyboard edit(int fieldId, String keys) {
		// Tapping the field opens the virtual keyboard, and typing then OK brings back the user
		// and password dialog. The keyboard is returned so that a caller can read its final text.
		IDialog userPass = example.top();
		example.tap(userPass.getComponentById(fieldId));
		assertTrue(example.showing(IDialogScoreTable.COMP_ID_VIRTUAL_KEYBOARD));
		IDialogVirtualKeyboard keyboard = (IDialogVirtualKeyboard) example.top();
		example.type(keys);
		example.typeOk();
		assertTrue(example.showing(IDialogScoreTable.COMP_ID_DIALOG_GETUSERPASS));
		return keyboard;
	}

	@Test
	public void aLoginThatCannotAttachLeavesTheBusyConnectionOpen() throws Exception {
		// The connection is opened and left in use first. Login must then throw, and afterwards
		// httpCon must still be that same object.
		Connection con = new Connection();
		HttpConnection busy = con.getHttpConnection(Connection.POW_URL + "signin?user=ann&pass=pw");
		try {
			con.login("ann", "pw");
			fail();
		} catch (Exception timeout) {
		}
		assertSame(busy, con.httpCon);
	}

	@Test
	public void switchTablesSendUpdateAndSave() throws Exception {
		// ann signs in with password pw first, so sending later under ann with another password is
		// refused.
		assertTrue(new Connection().signin("ann", "pw"));
		example = new ExamplePhone();
		IDialogScoreTable dialog = (IDialogScoreTable) example.open(GuiExample.COMP_ID_SCORE_TABLE);
		// The third component is the header, whose first two components are the < and > buttons; >
		// moves to the hard table.
		Container header = (Container) dialog.getComponents().elementAt(2);
		example.tap((Component) header.getComponents().elementAt(1)); // >
		assertEquals("hard", dialog.getActiveTable().getTableId());
		example.tap((Component) header.getComponents().elementAt(0)); // <
		ScoreTable table = dialog.getActiveTable();
		assertEquals("easy", table.getTableId());

		// The local score is on the third row; the right button sends it.
		IList list = (IList) dialog.getComponents().lastElement();
		// The list animates after a switch, so its rows are read only once the animation is over.
		assertTrue(example.phone.waitUntil(() -> list.getAnimationState() == Component.ANIMATION_STATE_DEFAULT));
		Component row = (Component) list.getComponents().elementAt(2);
		ScoreRecord mine = (ScoreRecord) row.getUserObject();
		assertTrue(mine.isLocal);
		example.tap(row);
		Component right = dialog.getComponentById(IDialogScoreTable.COMP_ID_BUTTON_RIGHT);
		example.tap(right);
		assertTrue(example.showing(IDialogScoreTable.COMP_ID_DIALOG_GETUSERPASS));

		// Another player's name with a wrong password is refused.
		edit(IDialogScoreTable.COMP_ID_EDIT_USERNAME, "<<ann");
		edit(IDialogScoreTable.COMP_ID_EDIT_PASSWORD, "xx");
		example.tap(example.top().getComponentById(IDialogScoreTable.COMP_ID_BUTTON_OK));
		assertTrue(example.showing(IDialogScoreTable.COMP_ID_DIALOG_INVALID_PASSWORD));
		example.tap(example.top().getComponentById(IDialogScoreTable.COMP_ID_BUTTON_OK));
		assertTrue(example.showing(IDialogScoreTable.COMP_ID_DIALOG_GETUSERPASS));

		// A new name is signed in with the password typed before, which the keyboard shows again.
		edit(IDialogScoreTable.COMP_ID_EDIT_USERNAME, "<<<bob");
		// Empty keys just open and confirm the keyboard, so its text shows that the password field
		// still holds "xx".
		assertEquals("xx", edit(IDialogScoreTable.COMP_ID_EDIT_PASSWORD, "").getString());
		example.tap(example.top().getComponentById(IDialogScoreTable.COMP_ID_BUTTON_OK));
		assertTrue(example.phone.waitUntil(() -> example.top() == dialog));
		assertEquals("bob", mine.name);
		assertTrue(mine.scoreId != -1);

		// Update: the server's table replaces the computer's scores, and is saved.
		example.tap(right);
		// The update does not finish at once; the test waits until the table has 2 rows and the
		// dialog is on top again.
		assertTrue(example.phone.waitUntil(() -> table.getCount() == 2 && example.top() == dialog));
		ScoreTable saved = new ScoreTable("easy", 0, 5);
		assertTrue(new RMSConnect(saved.getRMSName(), saved).load());
		assertEquals(2, saved.getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(mine.scoreId, saved.getScore(i).scoreId);
			assertEquals("bob", saved.getScore(i).name);
			assertEquals(mine.value, saved.getScore(i).value);
		}
		assertTrue(saved.getScore(0).isLocal);
		// The two saved rows carry the same id, name and value; the first is the local row and the
		// second is the server's copy.
		assertFalse(saved.getScore(1).isLocal);

		example.key(KeyEvent.KEYCODE_MENU); // left soft key: Back
		assertEquals("Score table: easy", example.answer());
	}
}
