package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.PhoneRunner;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.KeyEvent;

import inlogic.android.app.InlogicMidletActivity;

import device.Phone;
import sk.minotra.fx.SoundManager;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.Rectangle;

@RunWith(PhoneRunner.class)
public class StartTest {

	static int top(ICanvas canvas) {
		IDialog dialog = canvas.getLastModal();
		return dialog == null ? -1 : dialog.getComponentId();
	}

	static boolean musicPlaying(SoundManager sounds) {
		try {
			Field players = SoundManager.class.getDeclaredField("apPlayers");
			players.setAccessible(true);
			Player music = ((Player[]) players.get(sounds))[0];
			return music != null && music.getState() == Player.STARTED;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void tapOn(Phone phone, IDialog dialog, int componentId) {
		Rectangle r = dialog.getComponentById(componentId).getBounds();
		phone.tap(r.getCenterX(), r.getCenterY());
	}

	@Test
	public void languageLogoSlideAndMainMenuWithMusic() {
		Phone phone = new Phone().launch(new Intent(RuntimeEnvironment.getApplication(), InlogicMidletActivity.class));
		assertTrue(phone.waitUntil(() -> FruitMachineGold.mainController != null));
		ICanvas canvas = FruitMachineGold.mainController.getCanvas();
		assertTrue(phone.waitUntil(() -> top(canvas) == FruitMachineGoldController.COMP_ID_LANGUAGE));
		assertEquals(480, ICanvas.SCREEN_WIDTH);

		IDialog languages = canvas.getLastModal();
		phone.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(phone.waitUntil(() -> languages.getFocus().getComponentId() == FruitMachineGoldController.COMP_ID_LANG_DE));
		phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(phone.waitUntil(() -> languages.getFocus().getComponentId() == FruitMachineGoldController.COMP_ID_LANG_EN));
		phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(phone.waitUntil(() -> top(canvas) == FruitMachineGoldController.COMP_ID_LOGO_SLIDE));
		assertEquals("/assets/lang/en/", FruitMachineGoldController.langDir);

		// A tap skips the first logo; the second ends by itself.
		phone.tap(240, 400);
		assertTrue(phone.waitUntil(() -> top(canvas) == MenuController.COMP_ID_MAIN_MENU));

		assertTrue(phone.waitUntil(() -> musicPlaying(FruitMachineGold.mainController.soundManager)));

		IDialog menu = canvas.getLastModal();
		Container box = (Container) menu.getComponentById(2);
		assertEquals(4, box.getFocus().getComponentId()); // New game
		tapOn(phone, menu, 12); // right arrow
		assertTrue(phone.waitUntil(() -> box.getFocus().getComponentId() == 6)); // Options
		tapOn(phone, menu, 11);
		assertTrue(phone.waitUntil(() -> box.getFocus().getComponentId() == 4));
	}
}
