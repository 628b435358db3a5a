/*
 * Paints a focusable button whose content is either a String or an Image, and reports the size
 * that content needs for layout. paint first fills the bounds with a color that depends on focus,
 * or tiles a skin row for that focus state. It then draws the content centred on the bounds.
 * getMinBounds measures the same content with the same font and skin, so both should be set
 * together before layout. Colors, font and skins are settable state, and the last painted button
 * is kept in a field.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.Rendering2D;

public class DefaultButtonRenderer implements Renderer {

	/**
	 * When null, String content is neither drawn nor measured, and the minimum height falls back
	 * to 0 unless a skin is set.
	 */
	private Font font;

	/**
	 * A value of -1 in either background color skips the flat fill for that focus state when no
	 * skin is set, so whatever lies below stays visible.
	 */
	private int backgroundColor = 0x00333333;
	private int backgroundColorFocused = 0x00ff0000;
	
	private int textColor = 0x00ffffff;
	private int textColorFocused = 0x00ffffff;
	
	/**
	 * When set, this skin replaces the flat fill. Its width is counted twice into the minimum
	 * width and its height becomes the minimum height.
	 */
	private Sprite skin = null;
	private Sprite skinFocused = null;
	
	private IImage button = null;


	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component container) {
		return new Rectangle(container.getBounds());
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		if (component.isVisible()) {
			g.setClip(view.x, view.y, view.width, view.height);
			// Every component passed here must implement IImage, or the cast throws
			// ClassCastException.
			button = (IImage) component;
			if (button.hasFocus()) {
				if (skinFocused == null) {
					if (backgroundColorFocused != -1) {
						g.setColor(backgroundColorFocused);
						g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
					}	
				} else {
					Rendering2D.paintSkinRow(g, view, skinFocused, component.getBounds());
				}
			} else {
				if (skin == null) {
					if (backgroundColor != -1) {
						g.setColor(backgroundColor);
						g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
					}	
				} else {
					Rendering2D.paintSkinRow(g, view, skin, component.getBounds());
				}
			}
			// Content types other than String and Image get only the background.
			if (button.getImage() instanceof String) {
				if (font != null) {
					g.setFont(font);
					if (button.hasFocus()) {
						g.setColor(textColorFocused);
					} else {
						g.setColor(textColor);
					}
					// The text top sits half a font height above the centre: a centre y of 50 with
					// a 14-pixel font puts the top at 43.
					g.drawString(
						(String) button.getImage(),
						component.getBounds().getCenterX(),
						component.getBounds().getCenterY() - font.getHeight() / 2, 
						80);
				}
			} else if (button.getImage() instanceof Image) {
				g.drawImage(
						(Image) button.getImage(),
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
	
	public int getBackgroundColorFocused() {
		return backgroundColorFocused;
	}
	
	public void setBackgroundColorFocused(int backgroundColorFocused) {
		this.backgroundColorFocused = backgroundColorFocused;
	}
	
	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Sprite getSkin() {
		return skin;
	}
	
	public void setSkin(Sprite skin) {
		this.skin = skin;
	}
	
	public Sprite getSkinFocused() {
		return skinFocused;
	}
	
	public void setSkinFocused(Sprite skinFocused) {
		this.skinFocused = skinFocused;
	}
	

	public int getTextColor() {
		return textColor;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColorFocused() {
		return textColorFocused;
	}
	
	public void setTextColorFocused(int textColorFocused) {
		this.textColorFocused = textColorFocused;
	}

	public Rectangle getMinBounds(Component component) {
		
		int minWidth = 0;
		
		if (((IImage)component).getImage() instanceof String) {
			if (font == null) {
				minWidth = 0;
			} else {
				minWidth = font.stringWidth((String) ((IImage)component).getImage());		
			}	
		} else if (((IImage)component).getImage() instanceof Image) {
			minWidth = ((Image) ((IImage)component).getImage()).getWidth();
		}
		
		// Odd content widths are rounded up to even so the content centres evenly. For example, 37
		// becomes 38, and a 4-pixel-wide skin then gives 38 + 8 = 46.
		minWidth += minWidth % 2 == 1 ? 1 : 0;
		if (skin != null) {
			minWidth += skin.getWidth() * 2;
		}
		
		// Height is the skin height if a skin is set, else the font height, else 0.
		return new Rectangle(0, 0, minWidth, skin != null ? skin.getHeight() : font == null ? 0 : font.getHeight());
	}
	
}
