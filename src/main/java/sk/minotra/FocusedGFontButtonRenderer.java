/*
 * Font-button renderer that paints only a focused component; unfocused buttons drawn with it stay
 * invisible until they receive focus.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;

public class FocusedGFontButtonRenderer extends DefaultGFontButtonRenderer {

	@Override
    public void paint(Graphics g, Rectangle view, Component component) {
		if (component.hasFocus()) {
			super.paint(g, view, component);
		}
	}
}
