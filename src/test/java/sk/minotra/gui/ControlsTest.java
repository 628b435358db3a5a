package sk.minotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import device.Phone;
import device.PhoneRunner;
import sk.minotra.example.ExamplePhone;
import sk.minotra.example.GuiExample;

@RunWith(PhoneRunner.class)
public class ControlsTest {

	@Test
	public void eachControlIsLeftAsTheUserSetIt() {
		ExamplePhone example = new ExamplePhone();
		IDialog dialog = example.open(GuiExample.COMP_ID_CONTROLS);

		// The header has the focus first: the right key and a tap each show the next tab alone.
		ITabPane tabs = (ITabPane) dialog.getComponentById(GuiExample.COMP_ID_TAB_PANE);
		example.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(example.phone.waitUntil(() -> tabs.getActiveTabIndex() == 1));
		example.tap(tabs.getTabHeaderComponent());
		assertEquals(2, tabs.getActiveTabIndex());
		assertEquals(2, tabs.getComponents().size());
		assertEquals("Tab 3", ((ILabel) tabs.getLast()).getString());

		// Down leaves the header for the layer, whose bars take keys, taps on their arrows and drags.
		ILayer layer = (ILayer) dialog.getComponentById(GuiExample.COMP_ID_LAYER);
		example.key(KeyEvent.KEYCODE_DPAD_DOWN);
		example.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(example.phone.waitUntil(() -> layer.getCurrentY() == 30));
		Component down = (Component) layer.getScrollbarVertical().getComponents().elementAt(1);
		assertEquals(0xff999999, pixel(example, down.getBounds().getCenterX(), down.getBounds().getCenterY())); // its skin
		example.tap(down);
		assertEquals(60, layer.getCurrentY());
		Component slider = layer.getScrollbarHorizontal().getLast();
		drag(example, slider, 100);
		assertEquals(100, layer.getCurrentX());
		example.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(example.phone.waitUntil(() -> layer.getCurrentX() == 70));
		drag(example, slider, -100); // past the start of the track
		assertEquals(0, layer.getCurrentX());
		example.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(example.phone.waitUntil(() -> layer.getCurrentX() == 30));

		// The first tap focuses the checkbox and the second checks it, which the screen shows.
		ICheckbox checkbox = (ICheckbox) dialog.getComponentById(GuiExample.COMP_ID_CHECKBOX);
		Rectangle box = checkbox.getBounds();
		example.tap(checkbox);
		assertFalse(checkbox.isChecked());
		assertTrue(example.phone.waitUntil(() -> pixel(example, box.x + 20, box.getCenterY()) == 0xffff0000));
		example.tap(checkbox);
		assertTrue(checkbox.isChecked());
		assertTrue(example.phone.waitUntil(() -> pixel(example, box.x + 20, box.getCenterY()) == 0xffffffff));
		example.key(KeyEvent.KEYCODE_5);
		assertTrue(example.phone.waitUntil(() -> !checkbox.isChecked()));

		// Key 2 types "a"; the stored words that begin with it are listed, and one is picked.
		example.tap(dialog.getComponentById(GuiExample.COMP_ID_TEXT));
		example.key(KeyEvent.KEYCODE_2);
		assertTrue(example.phone.waitUntil(() -> dialog.getComponentById(GuiExample.COMP_ID_AUTO_COMPLETE_LIST) != null));
		IList list = (IList) dialog.getComponentById(GuiExample.COMP_ID_AUTO_COMPLETE_LIST);
		assertEquals(3, list.getComponents().size());
		IListItem apricot = (IListItem) list.getComponents().elementAt(1);
		assertEquals("apricot", apricot.getUserObject());
		example.tap(apricot);
		example.tap(apricot);

		example.key(KeyEvent.KEYCODE_MENU); // left soft key
		assertEquals("Controls: tab 3, off, 30/60, apricot", example.answer());

		// Once the field is full a key types nothing, and the same key again changes nothing either.
		ITextEdit text = (ITextEdit) example.open(GuiExample.COMP_ID_CONTROLS).getComponentById(GuiExample.COMP_ID_TEXT);
		example.tap(text);
		for (int i = 0; i <= 20; i++) {
			example.key(i % 2 == 0 ? KeyEvent.KEYCODE_3 : KeyEvent.KEYCODE_7);
		}
		String full = text.getString();
		example.key(KeyEvent.KEYCODE_3);
		example.key(KeyEvent.KEYCODE_MENU);
		assertEquals(full, text.getString());
	}

	private static void drag(ExamplePhone example, Component component, int dx) {
		Rectangle r = component.getBounds();
		example.phone.drag(r.getCenterX(), r.getCenterY(), r.getCenterX() + dx, r.getCenterY());
	}

	private static int pixel(ExamplePhone example, int x, int y) {
		Bitmap screen = example.phone.screenshot();
		return screen.getPixel(x * screen.getWidth() / Phone.SCREEN_WIDTH, y * screen.getHeight() / Phone.SCREEN_HEIGHT);
	}
}
