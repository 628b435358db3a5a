/*
 * Paints a dialog panel, either as a flat fill or as a skin border around a filled interior. It
 * also reports the inner area and minimum size that border leaves. The skin's frame width and
 * height act as border thickness on each side, and paint, getInnerBounds and getMinBounds all use
 * them the same way.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.Rendering2D;

public class DefaultDialogRenderer implements Renderer {

	private Sprite skin = null;
	private int backgroundColor = 0x00333333;
	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	/**
	 * With bounds 0,0,100,80 and an 8x6 skin, the inner area is 8,6,84,68. Without a skin it is a
	 * copy of the full bounds.
	 */
	public Rectangle getInnerBounds(Component container) {
		return 
			skin != null ? 
				new Rectangle(
					container.getBounds().x + skin.getWidth(), 
					container.getBounds().y + skin.getHeight(), 
					container.getBounds().width - 2 * skin.getWidth(), 
					container.getBounds().height - 2 * skin.getHeight()) 
				: new Rectangle(container.getBounds());
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		g.setClip(view.x, view.y, view.width, view.height);
		// Both branches fill with this color, and in the skinned case the fill covers only the
		// interior after the border is drawn.
		g.setColor(backgroundColor);
		if (skin == null) {
			g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
		} else {
			Rendering2D.paintSkinBorder(g, view, skin, component.getBounds());
			g.fillRect(
					component.getBounds().x + skin.getWidth(), 
					component.getBounds().y + skin.getHeight(), 
					component.getBounds().width - skin.getWidth() * 2, 
					component.getBounds().height - skin.getHeight() * 2);
		}
		
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Sprite getSkin() {
		return skin;
	}

	public void setSkin(Sprite skin) {
		this.skin = skin;
	}

	public Rectangle getMinBounds(Component component) {
		// The minimum size is just the two borders: 16x12 for an 8x6 skin, or 0x0 without a skin.
		return new Rectangle(0, 0, skin != null ? skin.getWidth() * 2 : 0, skin != null ? skin.getHeight() * 2 : 0);
	}
	
}
