/*
 * Button renderer that draws nothing for an unfocused component, so a button using it is visible
 * only while it holds focus.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.impl.DefaultButtonRenderer;

public class FocusedButtonRenderer extends DefaultButtonRenderer {

	@Override
	public void paint(Graphics g, Rectangle view, Component component) {
		if (component.hasFocus()) {
			super.paint(g, view, component);
		}
	}
}
