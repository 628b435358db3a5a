/*
 * One renderer serves both a list container and its items, chosen by whether the component is an
 * IList or an IListItem. The list is painted as a flat background, or as a skin border around a
 * filled interior. getInnerBounds and getMinBounds use the skin frame size as border thickness.
 * Items get a fill that depends on focus, then a String user object drawn with the system font, or
 * an Image user object drawn centred. Components of any other type only get the clip set.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.Rendering2D;

public class DefaultListRenderer implements Renderer {

	/**
	 * When null, String items stay blank; Image items are drawn anyway.
	 */
	private Font font;
	private int itemTextColor = 0x00ffffff;
	private int itemTextColorFocused = 0x00ffffff;
	
	private Sprite skin = null;
	
	/**
	 * The list background, used for the flat fill and for the interior inside a skin border.
	 */
	private int backgroundColor = 0x00333333;
	/**
	 * Both item colors start equal to each other and to the list background, so focus shows only
	 * through the text color until one of them is changed.
	 */
	private int itemBackgroundColor = 0x00333333;
	private int itemBackgroundColorFocused = 0x00333333;

	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	/**
	 * The skin frame size is the border thickness: bounds 0,0,120,90 with a 6x4 skin give
	 * 6,4,108,82.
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
			
			// Item content is the user object. Other types get only the fill.
			Object userObject = component.getUserObject();
			
			//draw item base 
			if (component.hasFocus()) {
				g.setColor(itemBackgroundColorFocused);
			} else {
				g.setColor(itemBackgroundColor);
			}
			// The item fill has no -1 check and no skin, so it always covers the item bounds.
			g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
			
			// paint item content
			if (userObject instanceof String) {
				if (font != null) {
					g.setFont(font);
					if (component.hasFocus()) {
						g.setColor(itemTextColorFocused);
					} else {
						g.setColor(itemTextColor);
					}
					// x is the item's centre and the text top is half a font height above the
					// item's centre, e.g. a 12-pixel font at centre y 40 puts the top at 34.
					g.drawString(
						(String) userObject,
						component.getBounds().getCenterX(),
						component.getBounds().getCenterY() - font.getHeight() / 2, 
						80);
				}
			} else if (userObject instanceof Image) {
				g.drawImage(
						(Image) userObject,
						component.getBounds().getCenterX(),
						component.getBounds().getCenterY(),
						96);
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

	public int getItemTextColor() {
		return itemTextColor;
	}

	public void setItemTextColor(int textColor) {
		this.itemTextColor = textColor;
	}

	public int getItemTextColorFocused() {
		return itemTextColorFocused;
	}

	public void setItemTextColorFocused(int textColor) {
		this.itemTextColorFocused = textColor;
	}

	public Sprite getSkin() {
		return skin;
	}

	public void setSkin(Sprite skin) {
		this.skin = skin;
	}

	public Rectangle getMinBounds(Component component) {
		// The minimum size is just the two skin borders; items add nothing.
		return new Rectangle(0, 0, skin != null ? skin.getWidth() * 2 : 0, skin != null ? skin.getHeight() * 2 : 0);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
	
}
