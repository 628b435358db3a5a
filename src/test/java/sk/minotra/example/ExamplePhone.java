package sk.minotra.example;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Enumeration;

import device.Phone;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;

/** The example MIDlet as the phone runs it, for the tests of the library's dialogs. */
public class ExamplePhone {

	public final Phone phone = new Phone();
	public final ICanvas canvas;

	/** Starts the example and waits for its menu. */
	public ExamplePhone() {
		phone.launch(GuiExample.class.getName());
		assertTrue(phone.waitUntil(() -> GuiExample.singleton != null && GuiExample.singleton.getCanvas() != null));
		canvas = GuiExample.singleton.getCanvas();
		assertTrue(showing(GuiExample.COMP_ID_MENU));
	}

	/**
	 * Waits until the dialog with this id is on top and the canvas has drawn it: until then the
	 * canvas drops keys, and a tap that opens another dialog would wait for it.
	 */
	public boolean showing(int dialogId) {
		return phone.waitUntil(() -> canvas.getLastModal() != null && canvas.getLastModal().getComponentId() == dialogId
				&& !(Boolean) field(canvas, "animModalDialogFlag"));
	}

	public IDialog top() {
		return canvas.getLastModal();
	}

	/** Taps the menu button and waits for the dialog it opens. */
	public IDialog open(int buttonId) {
		tap(canvas.getModal(GuiExample.COMP_ID_MENU).getComponentById(buttonId));
		assertTrue(showing(GuiExample.COMP_ID_DIALOG + buttonId));
		return top();
	}

	public void tap(Component component) {
		Rectangle r = component.getBounds();
		phone.tap(r.getCenterX(), r.getCenterY());
	}

	public void key(int keyCode) {
		key(phone, canvas, keyCode);
	}

	/** Presses a key once the canvas has handled the last one: it drops keys until then. */
	public static void key(Phone phone, ICanvas canvas, int keyCode) {
		assertTrue(phone.waitUntil(() -> field(canvas, "keyProcessingPressed") == null && field(canvas, "keyProcessingReleased") == null));
		phone.key(keyCode);
	}

	private static Object field(ICanvas canvas, String name) {
		try {
			Field field = ICanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(canvas);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Types on the virtual keyboard on top: letters, and '<' for its delete key. */
	public void type(String text) {
		Container keys = (Container) top().getComponentById(IDialogVirtualKeyboard.COMP_ID_CONTAINER_LAYOUT);
		for (char c : text.toCharArray()) {
			for (Enumeration e = keys.getComponents().elements(); e.hasMoreElements();) {
				IImage key = (IImage) e.nextElement();
				if (c == '<' ? key.getComponentId() == IDialogVirtualKeyboard.COMP_ID_BUTTON_DELETE
						: key.getComponentId() == IDialogVirtualKeyboard.COMP_ID_BUTTON_CHAR && key.getImage().equals(String.valueOf(c))) {
					tap(key);
					break;
				}
			}
		}
	}

	/** Taps the keyboard's OK key. */
	public void typeOk() {
		tap(top().getComponentById(IDialogVirtualKeyboard.COMP_ID_BUTTON_OK));
	}

	/** What the last dialog answered, once the menu is back on top. */
	public String answer() {
		assertTrue(showing(GuiExample.COMP_ID_MENU));
		return ((ILabel) top().getComponentById(GuiExample.COMP_ID_ANSWER)).getString();
	}
}
