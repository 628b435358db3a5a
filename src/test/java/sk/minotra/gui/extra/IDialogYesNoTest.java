/*
 * Opens the example's yes/no dialog, taps the right button and expects the answer "no". It then
 * opens the dialog again and expects "yes" from its left button.
 */
package sk.minotra.gui.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;

@RunWith(PhoneRunner.class)
public class IDialogYesNoTest {

	@Test
	public void eachButtonAnswers() {
		ExamplePhone example = new ExamplePhone();
		IDialogYesNo dialog = (IDialogYesNo) example.open(GuiExample.COMP_ID_YES_NO);
		example.tap(dialog.getRightButton());
		assertEquals("Yes / No: no", example.answer());

		dialog = (IDialogYesNo) example.open(GuiExample.COMP_ID_YES_NO);
		example.tap(dialog.getLeftButton());
		assertEquals("Yes / No: yes", example.answer());
	}
}
