/*
 * Browses the example gallery dialog and checks its buttons, pictures and locked notice. The right
 * button must use the move-right renderer of the picture's gallery renderer. Moving right to a
 * locked picture clears the image and shows the notice, and moving left brings the picture back.
 * After the left button wraps to the last picture, the left soft key reports the position.
 */
package sk.minotra.gui.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.KeyEvent;

import device.PhoneRunner;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;
import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;

@RunWith(PhoneRunner.class)
public class IDialogGalleryTest {

	@Test
	public void browseShowsTheLockedNotice() {
		ExamplePhone example = new ExamplePhone();
		IDialogGallery dialog = (IDialogGallery) example.open(GuiExample.COMP_ID_GALLERY);
		IImage picture = (IImage) dialog.getComponentById(IDialogGallery.COMP_ID_PICTURE);
		Component locked = dialog.getComponentById(IDialogGallery.COMP_ID_LOCKED_INFO);
		Component right = dialog.getComponentById(IDialogGallery.COMP_ID_BTN_MOVE_RIGHT);
		// The gallery renderer supplies the move-right button's renderer.
		assertSame(((IDialogGalleryRenderer) picture.getRenderer()).getButtonMoveRightRenderer(), right.getRenderer());
		// The first picture is unlocked, so it has an image and no notice.
		assertNotNull(picture.getImage());
		assertFalse(locked.isVisible());

		example.tap(right);
		assertNull(picture.getImage());
		// The next picture is locked: it shows no image, only the notice.
		assertTrue(locked.isVisible());
		example.key(KeyEvent.KEYCODE_DPAD_LEFT);
		// The left key, like the left button, moves back to the first, unlocked picture.
		assertTrue(example.phone.waitUntil(() -> picture.getImage() != null && !locked.isVisible()));
		example.tap(dialog.getComponentById(IDialogGallery.COMP_ID_BTN_MOVE_LEFT)); // wraps to the last

		example.tap(dialog.getComponentById(IDialogGallery.COMP_ID_LEFT_FN_KEY));
		// Right to the second picture, left back to the first, then left again wraps to the
		// second, so the answer is 2 of 2.
		assertEquals("Gallery: left at 2/2", example.answer());
	}
}
