/*
 * Opens the example's keyboard dialog and types "hellp<o". The '<' deletes the character before
 * it, so the text becomes "hello". It then confirms with OK and checks the reported answer.
 */
package sk.minotra.gui.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;

@RunWith(PhoneRunner.class)
public class IDialogVirtualKeyboardTest {

	@Test
	public void typedTextComesBack() {
		ExamplePhone example = new ExamplePhone();
		example.open(GuiExample.COMP_ID_KEYBOARD);
		example.type("hellp<o");
		example.typeOk();
		assertEquals("Keyboard: hello", example.answer());
	}
}
