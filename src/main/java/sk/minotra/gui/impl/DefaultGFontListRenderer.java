/*
 * One renderer serves both a list container and its items, choosing by whether the component is an
 * IList or an IListItem. The list gets a flat background, or a skin border around a filled
 * interior. getInnerBounds shrinks the bounds by that border so items sit inside it. Each item
 * gets a fill that depends on focus and, when its user object is a String, centred text drawn with
 * GFont. Components of any other type only get the clip set.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.Rendering2D;

public class DefaultGFontListRenderer implements Renderer {

	/**
	 * Measures all item text, including text that gFontFocused draws.
	 */
	private GFont gFont = null;
	private GFont gFontFocused = null;

	private Sprite skin = null;
	private int backgroundColor = 0x00333333;
	/**
	 * Both item colors start out equal, so focus shows only through gFontFocused until one of them
	 * is changed.
	 */
	private int itemBackgroundColor = 0x00333333;
	private int itemBackgroundColorFocused = 0x00333333;

	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component container) {
		// The skin frame size is the border thickness: bounds 0,0,120,90 with a 6x4 skin give
		// 6,4,108,82.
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
		
		if (component instanceof IList) {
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
		} else if (component instanceof IListItem) {
			
			// Item content comes from the user object, not the component itself. User objects
			// other than String get only the fill.
			Object userObject = component.getUserObject();
			
			//draw item base 
			if (component.hasFocus()) {
				g.setColor(itemBackgroundColorFocused);
			} else {
				g.setColor(itemBackgroundColor);
			}
			// The item fill has no -1 check and no skin, so it always covers the whole item
			// bounds.
			g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
			
			// paint item text
			if (userObject instanceof String) {
				if (component.hasFocus() && gFontFocused != null) {
					
					// The position uses gFont's metrics. A centre x of 80, text width 40, height
					// 12 and centre y 30 give a top-left corner of 60,24.
					gFontFocused.drawString(
						g, 
						((String) userObject).toCharArray(), 
						component.getBounds().getCenterX() - gFont.stringWidth(((String) userObject).toCharArray()) / 2, 
						component.getBounds().getCenterY() - gFont.getHeight() / 2,
						Graphics.TOP | Graphics.LEFT);

				} else {
					if (gFont != null) {
						gFont.drawString(
							g, 
							((String) userObject).toCharArray(), 
							component.getBounds().getCenterX() - gFont.stringWidth(((String) userObject).toCharArray()) / 2, 
							component.getBounds().getCenterY() - gFont.getHeight() / 2,
							Graphics.TOP | Graphics.LEFT);
					}
				}
			} 
		}
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getItemBackgroundColor() {
		return itemBackgroundColor;
	}

	public void setItemBackgroundColor(int backgroundColor) {
		this.itemBackgroundColor = backgroundColor;
	}

	public int getItemBackgroundColorFocused() {
		return itemBackgroundColorFocused;
	}

	public void setItemBackgroundColorFocused(int backgroundColor) {
		this.itemBackgroundColorFocused = backgroundColor;
	}

	public Sprite getSkin() {
		return skin;
	}

	public void setSkin(Sprite skin) {
		this.skin = skin;
	}

	public Rectangle getMinBounds(Component component) {
		// Only the skin border counts here; items and text add nothing to the minimum size.
		return new Rectangle(0, 0, skin != null ? skin.getWidth() * 2 : 0, skin != null ? skin.getHeight() * 2 : 0);
	}

	public GFont getGFont() {
		return gFont;
	}

	public void setGFont(GFont font) {
		gFont = font;
	}
	
	public GFont getGFontFocused() {
		return gFontFocused;
	}

	public void setGFontFocused(GFont font) {
		gFontFocused = font;
	}
	
}
