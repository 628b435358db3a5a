/*
 * Checks that the canvas keeps modal dialogs as a stack. The last dialog shown is the top one, and
 * hiding removes it to reveal the one below. When a dialog has an animation listener, hiding it
 * only starts its hide animation and leaves it on the stack.
 */
package sk.minotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.PhoneRunner;
import sk.minotra.gui.impl.DefaultDialogRenderer;

@RunWith(PhoneRunner.class)
public class ICanvasTest {

	/**
	 * Builds a 100 by 100 dialog with the given id, drawn with the canvas root's graphics, so the
	 * tests can tell dialogs apart by id.
	 */
	private static IDialog dialog(ICanvas canvas, int id) {
		IDialog dialog = new IDialog(new DefaultDialogRenderer(), canvas.getRootContainer().getGraphics());
		dialog.setComponentId(id);
		dialog.setBounds(new Rectangle(0, 0, 100, 100));
		return dialog;
	}

	@Test
	public void dialogsStackAndLeaveFromTheTop() {
		ICanvas canvas = new ICanvas(new DefaultDialogRenderer());
		// A fresh canvas has no modal dialog.
		assertNull(canvas.getLastModal());
		IDialog first = dialog(canvas, 1);
		IDialog second = dialog(canvas, 2);
		canvas.showModal(first);
		canvas.showModal(second);
		assertSame(second, canvas.getLastModal());

		// Removes the second, leaving the first on top.
		canvas.hideLastModal();
		assertSame(first, canvas.getLastModal());

		// An animated dialog stays until the render loop has played its hide animation.
		first.setAnimationListener(e -> { });
		canvas.hideLastModal();
		assertSame(first, canvas.getLastModal());
		// The dialog is left in the hide state for the render loop to finish.
		assertEquals(Component.ANIMATION_STATE_ON_HIDE, first.getAnimationState());
	}
}
