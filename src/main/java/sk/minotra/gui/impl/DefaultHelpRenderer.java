/*
 * Paints a help screen. A container gets a flat background, and other components are drawn from
 * their user object, either a label's string or an image, at their top-left corner. It asks for no
 * minimum size and uses the full bounds as the inner area.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class DefaultHelpRenderer implements Renderer {

	/**
	 * Defaults to black.
	 */
	private int backgroundColor = 0x0;

	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component container) {
			return new Rectangle(container.getBounds());
	}

	public Rectangle getMinBounds(Component component) {
		return new Rectangle(0, 0, 0, 0);
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		
		g.setClip(view.x, view.y, view.width, view.height);
		
		if (component instanceof Container) {
			g.setColor(backgroundColor);
			g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
		} else if (component.getUserObject() instanceof ILabel) {
			// Color, font and string all come from the label held as the user object, not from the
			// component.
			ILabel label = (ILabel) component.getUserObject();
			g.setColor(label.getColor());
			g.setFont(label.getFont());
			g.drawString(label.getString(), component.getBounds().x, component.getBounds().y, Graphics.TOP | Graphics.LEFT);
		} else if (component.getUserObject() instanceof IImage) {
			IImage button = (IImage) component.getUserObject();
			// getImage() is cast to Image, so an IImage holding a String here throws
			// ClassCastException.
			g.drawImage((Image) button.getImage(), component.getBounds().x, component.getBounds().y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
