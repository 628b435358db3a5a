package sk.minotra;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.media.Player;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import device.Phone;
import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.fx.SoundManager;
import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Rectangle;
import sk.minotra.example.ExamplePhone;
import sk.minotra.rms.RMSConnect;

/** Drives the game as a player does, through the phone stand-in. */
class GameScreens {

	static final int MENU_BOX = 2;
	static final int CONTINUE = 3;
	static final int NEW_GAME = 4;
	static final int OPTIONS = 6;
	static final int INSTRUCTIONS = 7;
	static final int QUIT = 10;
	static final int ARROW_LEFT = 11;
	static final int ARROW_RIGHT = 12;
	static final int TEXT = 201;
	static final int TEXT_LIST = 202;
	static final int TEXT_BACK = 204;

	static final int GAME = GameController.COMP_ID_GAME;
	static final int SPIN = 3;
	static final int COLLECT = 4;
	static final int HOLD1 = 11;
	static final int HOLD2 = 12;
	static final int HOLD3 = 13;
	static final int BANK = 14;
	static final int NUDGES = 15;
	static final int REEL1 = 5;
	static final int SPIN_REEL1 = 8;
	static final int MENU_KEY = 2;

	final Phone phone;

	GameScreens() {
		phone = new Phone().launch(new Intent(RuntimeEnvironment.getApplication(), InlogicMidletActivity.class));
		assertTrue(phone.waitUntil(() -> top() == FruitMachineGoldController.COMP_ID_LANGUAGE));
	}

	ICanvas canvas() {
		return FruitMachineGold.mainController.getCanvas();
	}

	int top() {
		if (FruitMachineGold.mainController == null) {
			return -1;
		}
		IDialog dialog = canvas().getLastModal();
		return dialog == null ? -1 : dialog.getComponentId();
	}

	IDialog dialog() {
		return canvas().getLastModal();
	}

	void waitFor(int dialogId) {
		assertTrue("dialog " + dialogId, phone.waitUntil(() -> top() == dialogId));
	}

	/** English, past the logos, to the main menu. */
	GameScreens toMainMenu() {
		tap(FruitMachineGoldController.COMP_ID_LANG_EN);
		waitFor(FruitMachineGoldController.COMP_ID_LOGO_SLIDE);
		phone.tap(240, 400);
		waitFor(MenuController.COMP_ID_MAIN_MENU);
		return this;
	}

	Component find(int componentId) {
		return dialog().getComponentById(componentId);
	}

	void key(int keyCode) {
		ExamplePhone.key(phone, canvas(), keyCode);
	}

	void tap(int componentId) {
		Rectangle r = find(componentId).getBounds();
		phone.tap(r.getCenterX(), r.getCenterY());
	}

	/** Moves the main menu to the given entry with the arrows, then picks it. */
	void menu(int entry) {
		IDialog menu = dialog();
		sk.minotra.gui.Container box = (sk.minotra.gui.Container) menu.getComponentById(MENU_BOX);
		while (box.getFocus().getComponentId() != entry) {
			tap(ARROW_RIGHT);
		}
		Rectangle r = box.getBounds();
		phone.tap(r.getCenterX(), r.getCenterY());
	}

	boolean menuHas(int entry) {
		return ((sk.minotra.gui.Container) find(MENU_BOX)).getComponentById(entry) != null;
	}

	/** The first line of the text dialog: its heading. */
	String heading() {
		IListItem first = (IListItem) ((IList) find(TEXT_LIST)).getComponents().firstElement();
		return ((ILabel) first.getUserObject()).getString();
	}

	String text(int componentId) {
		return (String) ((IImage) find(componentId)).getImage();
	}

	/** True once the reels have stopped and the display has stopped counting down. */
	boolean idle() {
		return !find(SPIN_REEL1).isVisible() && !find(SPIN_REEL1 + 1).isVisible()
				&& !find(SPIN_REEL1 + 2).isVisible() && TrailDisplay.dispWait <= 0;
	}

	static boolean musicPlaying() {
		try {
			Field players = SoundManager.class.getDeclaredField("apPlayers");
			players.setAccessible(true);
			Player music = ((Player[]) players.get(FruitMachineGold.mainController.soundManager))[0];
			return music != null && music.getState() == Player.STARTED;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A saved game in the given state, as the menu key leaves it, for Continue to restore. */
	static void saveGame(SlotMachine state) {
		assertTrue(new RMSConnect(GameController.RMS_GAME, state).save());
		TrailDisplay.reset();
		assertTrue(new RMSConnect(GameController.RMS_TRAIL, new TrailDisplay()).save());
	}

	/** Saves the game in the given state and continues it from the main menu. */
	GameScreens continueGame(SlotMachine state) {
		saveGame(state);
		toMainMenu();
		assertTrue(menuHas(CONTINUE));
		menu(CONTINUE);
		waitFor(GAME);
		return this;
	}

	/** From now on every draw of the game's random source answers value. */
	static void fixRandom(final int value) {
		try {
			Field random = GameController.class.getDeclaredField("randGenerator");
			random.setAccessible(true);
			random.set(null, new Random() {
				public int nextInt() {
					return value;
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
