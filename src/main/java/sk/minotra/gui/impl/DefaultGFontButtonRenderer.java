/*
 * Paints a button whose content is a String or an Image, drawing text through GFont objects, with
 * a separate font for the focused state. paint fills the bounds or tiles a skin row, depending on
 * focus. It then draws text left-anchored at a position computed from gFont's metrics, or an Image
 * centred. getMinBounds measures with gFont and adds the skin's width on both sides. The minimum
 * height comes from the skin, else from gFont.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.Rendering2D;

public class DefaultGFontButtonRenderer implements Renderer {

	private int backgroundColor = 0x00333333;
	private int backgroundColorFocused = 0x00ff0000;
	
	private Sprite skin = null;
	private Sprite skinFocused = null;
	
		
	/**
	 * These fields are package-private, so code in sk.minotra.gui.impl can set them without using
	 * the setters.
	 */
	GFont gFont = null;
	/**
	 * Used only to draw focused text. The position is still computed from gFont's width and
	 * height.
	 */
	GFont gFontFocused = null;
	private IImage button = null;
	


	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component container) {
		return new Rectangle(container.getBounds());
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		g.setClip(view.x, view.y, view.width, view.height);
		button = (IImage) component;
		if (button.hasFocus()) {
			if (skinFocused == null) {
				// A value of -1 turns off the flat fill for this focus state.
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
			String text = (String) button.getImage();
			if (button.hasFocus() && gFontFocused != null) { 
				// GFont draws with a top-left anchor, so the centre is shifted left by half the
				// measured width. A centre x of 60 and a text width of 30 give x 45.
				gFontFocused.drawString(
					g, 
					text.toCharArray(), 
					component.getBounds().getCenterX() - gFont.stringWidth(text.toCharArray()) / 2, 
					component.getBounds().getCenterY() - gFont.getHeight() / 2,
					Graphics.TOP | Graphics.LEFT);
	
			} else {
				// Unfocused text, and focused text when no gFontFocused is set, is drawn only if
				// gFont is present.
				if (gFont != null) {
					gFont.drawString(
						g, 
						text.toCharArray(), 
						component.getBounds().getCenterX() - gFont.stringWidth(text.toCharArray()) / 2, 
						component.getBounds().getCenterY() - gFont.getHeight() / 2,
						Graphics.TOP | Graphics.LEFT);
				}
			}
		} else if (button.getImage() instanceof Image) {
			g.drawImage(
					(Image) button.getImage(),
					component.getBounds().getCenterX(),
					component.getBounds().getCenterY(),
					96);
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
	
	public GFont getGFont() {
		return gFont;
	}

	public void setGFont(GFont gFont) {
		this.gFont = gFont;
	}
	
	public GFont getGFontFocused() {
		return gFontFocused;
	}

	public void setGFontFocused(GFont gFontFocused) {
		this.gFontFocused = gFontFocused;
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

	public Rectangle getMinBounds(Component component) {
		
		int minWidth = 0;
		
		if (((IImage)component).getImage() instanceof String) {
			if (gFont == null) {
				minWidth = 0;
			} else {
				minWidth = gFont.stringWidth(((String) ((IImage)component).getImage()).toCharArray());		
			}	
		} else if (((IImage)component).getImage() instanceof Image) {
			minWidth = ((Image) ((IImage)component).getImage()).getWidth();
		}
		
		// Odd widths are rounded up to even, e.g. 31 to 32, before two skin widths are added.
		minWidth += minWidth % 2 == 1 ? 1 : 0;
		if (skin != null) {
			minWidth += skin.getWidth() * 2;
		}
		// Height is the skin height if a skin is set, else gFont's height, else 0.
		return new Rectangle(0, 0, minWidth, skin != null ? skin.getHeight() : gFont == null ? 0 : gFont.getHeight());
	}
}
