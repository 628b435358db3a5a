/*
 * Checks that the example app's music dialog answers on for its left soft key and off for its
 * right one. Each answer is read from the menu it returns to.
 */
package sk.minotra.gui.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;
import sk.minotra.gui.IDialog;

@RunWith(PhoneRunner.class)
public class IDialogEnableMusicTest {

	@Test
	public void yesAndNoAnswer() {
		ExamplePhone example = new ExamplePhone();
		example.open(GuiExample.COMP_ID_ENABLE_MUSIC);
		// The menu key acts as the left soft key and answers on.
		example.key(KeyEvent.KEYCODE_MENU); // left soft key
		assertEquals("Music: on", example.answer());

		IDialog dialog = example.open(GuiExample.COMP_ID_ENABLE_MUSIC);
		// A tap on the right key answers off.
		example.tap(dialog.getComponentById(IDialogEnableMusic.COMP_ID_RIGHT_FN_KEY));
		assertEquals("Music: off", example.answer());
	}
}
