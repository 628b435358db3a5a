/*
 * Paints a logo slide. An image component is drawn at the screen's center point and a dialog
 * component is handed to the dialog renderer, a DefaultDialogRenderer unless replaced. Any other
 * component draws nothing. Bounds pass through unchanged and no animation is reported.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 *
 * Default renderer for the logo slide
 */
public class DefaultLogoSlideRenderer implements Renderer {
	
	private Renderer dRenderer = null;
	
	public DefaultLogoSlideRenderer(){
		dRenderer = new DefaultDialogRenderer();
	}

	public Renderer getDialogRenderer() {
		return dRenderer;
	}

	public void setDialogRenderer(Renderer r){
		dRenderer = r;
	}

	public short getAnimationLength(short animation, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	public Rectangle getMinBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	public void paint(Graphics g, Rectangle bounds, Component component) {
		// The clip is set before either branch, so the delegated dialog paint also starts with it.
		g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
		if(component instanceof IImage){
			// A null image draws nothing, leaving whatever was there before.
			if(((IImage)component).getImage()!=null){
				g.drawImage((Image)((IImage)component).getImage(), ICanvas.SCREEN_WIDTH/2, ICanvas.SCREEN_HEIGHT/2, 96);
			}			
		}
		else
		if(component instanceof IDialog){
			// Checked only after IImage, so a component that is both is drawn as an image.
			dRenderer.paint(g, bounds, component);			
		}		
	}



}
