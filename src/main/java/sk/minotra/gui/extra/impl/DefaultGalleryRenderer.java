/*
 * Supplies the renderers for the gallery dialog and paints its picture. The constructor builds
 * five DefaultButtonRenderer instances (back, move left, move right, locked info, picture number)
 * that share one default font, plus a DefaultDialogRenderer for the dialog itself, and each can be
 * swapped through its setter. The class's own paint draws only an IImage component with the
 * picture id: it fills the screen with the background color and draws the image on top. Bounds are
 * passed through unchanged and no animation is reported.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogGallery;
import sk.minotra.gui.extra.IDialogGalleryRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * 	Default renderer for the gallery dialog
 */
public class DefaultGalleryRenderer implements IDialogGalleryRenderer {
	private Renderer bBackRenderer = null;
	private Renderer bMoveLeftRenderer = null;
	private Renderer bMoveRightRenderer = null;
	private Renderer iLockedRenderer = null;
	private Renderer iPicNumRenderer = null;
	
	private Renderer dRenderer = null;
	
	/**
	 * Fill color behind the picture; black unless changed through setBackgroundColor.
	 */
	private int backgroundColor = 0x000000;
	private Font buttonFont = Font.getDefaultFont();
	
	/**
	 * The casts are needed because the fields are typed as Renderer while setFont belongs to
	 * DefaultButtonRenderer; the two info renderers are button renderers too.
	 */
	public DefaultGalleryRenderer(){
		bBackRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)bBackRenderer).setFont(buttonFont);
		bMoveLeftRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)bMoveLeftRenderer).setFont(buttonFont);
		bMoveRightRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)bMoveRightRenderer).setFont(buttonFont);
		iLockedRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)iLockedRenderer).setFont(buttonFont);
		iPicNumRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)iPicNumRenderer).setFont(buttonFont);
		dRenderer = new DefaultDialogRenderer();
			
	}
	
	public Renderer getDialogRenderer() {
		return dRenderer;
	}

	public Renderer getButtonBackRenderer() {
		return bBackRenderer;
	}

	public Renderer getButtonMoveLeftRenderer() {
		return bMoveLeftRenderer;
	}

	public Renderer getButtonMoveRightRenderer() {
		return bMoveRightRenderer;
	}

	public Renderer getInfoLockedRenderer() {
		return iLockedRenderer;
	}

	public Renderer getInfoPicNumRenderer() {
		return iPicNumRenderer;
	}
	
	/**
	 * The setters accept any Renderer, including null, which the matching getter then returns as
	 * is.
	 */
	public void setDialogRenderer(Renderer r){
		dRenderer = r;
	}
	
	public void setButtonBackRenderer(Renderer r){
		bBackRenderer = r;
	}
	public void setButtonMoveLeftRenderer(Renderer r){
		bMoveLeftRenderer = r;
	}
	public void setButtonMoveRightRenderer(Renderer r){
		bMoveRightRenderer = r;
	}
	public void setInfoLockedRenderer(Renderer r){
		iLockedRenderer = r;
	}
	public void setInfoPicNumRenderer(Renderer r){
		iPicNumRenderer = r;
	}
	
	
	/**
	 * Zero for every animation and component, so nothing this renderer handles is animated.
	 */
	public short getAnimationLength(short animation, Component component) {
		return 0;
	}

	/**
	 * Inner and minimum bounds are both a new Rectangle built from the component's bounds, so no
	 * border or padding is taken away.
	 */
	public Rectangle getInnerBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	public Rectangle getMinBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	public void paint(Graphics g, Rectangle bounds, Component component) {
		// The clip limits the full-screen fill below to the given bounds, so only that area is
		// painted over.
		g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
		if(component instanceof IImage){
			// Only the picture id has a case; components with any other id, or that are not
			// IImage, get nothing drawn here.
			switch(component.getComponentId()){
			case IDialogGallery.COMP_ID_PICTURE:
				g.setColor(backgroundColor);
				g.fillRect(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT);
				// Without an image the area shows only the background fill.
				if(((IImage)component).getImage()!=null){
					// The anchor point is the center of the screen, not of the bounds; for a
					// 240x320 screen it is (120,160).
					g.drawImage((Image)((IImage)component).getImage(), ICanvas.SCREEN_WIDTH/2, ICanvas.SCREEN_HEIGHT/2, 96);
				}
			}
		}
	}
	
	/**@return background color*/
	public int getBackgroundColor() {
		return backgroundColor;
	}
	/**set background color*/
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

}
