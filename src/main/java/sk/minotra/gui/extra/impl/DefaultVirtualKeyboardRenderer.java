/*
 * Renders the virtual keyboard dialog by dispatching on component type. The keyboard dialog goes
 * to the dialog renderer, text edits to the text edit renderer and image components to the button
 * renderer; anything else draws nothing. Layout helpers give the dialog the full screen width,
 * size the text edit from its skin or its font, shrink the dialog's inner bounds by the skin
 * border and take minimum bounds from the dialog renderer.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.ITextEditRenderer;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.gui.extra.IDialogVirtualKeyboardRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultTextEditRenderer;

/**
 * Default implementation of  VirtualKeyboard renderer.
 */
public class DefaultVirtualKeyboardRenderer implements IDialogVirtualKeyboardRenderer {
	/**
	 * Concrete types are kept so getSkin and getFont can be called; the setters accept only these
	 * types.
	 */
	private DefaultTextEditRenderer dteRenderer = null;
	private DefaultButtonRenderer dbRenderer = null;	
	private DefaultDialogRenderer ddRenderer = null;
	
	/**
	 * Creates default renderer
	 * @param textEditFont font that will be used for edit
	 * @param buttonFont font that will be used for buttons
	 */
	public DefaultVirtualKeyboardRenderer(Font textEditFont, Font buttonFont){
		dbRenderer = new DefaultButtonRenderer();
		dbRenderer.setFont(buttonFont);
		ddRenderer = new DefaultDialogRenderer();
		dteRenderer = new DefaultTextEditRenderer(textEditFont);
	}
	/**
	 * Creates default dialog renderer with default fonts
	 */
	public DefaultVirtualKeyboardRenderer(){
		// Both the text edit and the buttons get the device default font.
		this(Font.getDefaultFont(), Font.getDefaultFont());
	}
	
	public Renderer getDialogRenderer() {
		return ddRenderer;
	}

	public Renderer getButtonRenderer() {
		return dbRenderer;
	}

	public ITextEditRenderer getTextEditRenderer() {
		return dteRenderer;
	}

	/**
	 * sets dialog renderer
	 * @param r dialog renderer
	 */
	public void setDialogRenderer(DefaultDialogRenderer r){
		ddRenderer = r;
	}
	
	/**
	 * sets button renderer
	 * @param r button renderer
	 */
	public void setButtonRenderer(DefaultButtonRenderer r){
		dbRenderer = r;
	}
	
	/**
	 * sets textedit renderer
	 * @param r DefaultTextEditRenderer
	 */
	public void setTextEditRenderer(DefaultTextEditRenderer r){
		dteRenderer = r;
	}

	/**
	 * The dialog spans the whole screen width
	 * @return screen width
	 */
	public int getDialogWidth() {
		return ICanvas.SCREEN_WIDTH;
	}

	public int getTextEditHeight() {
		// With a skin the skin's height is used; without one it is twice the font height, e.g. a
		// 12-pixel font gives 24.
		return dteRenderer.getSkin()!=null?dteRenderer.getSkin().getHeight():dteRenderer.getFont().getHeight()*2;
	}
	
	public short getAnimationLength(short animation, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component component) {
		// Only the keyboard dialog with a dialog skin is shrunk by the skin size on every side:
		// bounds (0,0,240,320) with an 8x10 skin give (8,10,224,300); all other cases get the
		// component's bounds unchanged.
		return component instanceof IDialogVirtualKeyboard ?
				(ddRenderer.getSkin()!=null?
					new Rectangle(component.getBounds().x + ddRenderer.getSkin().getWidth(), component.getBounds().y + ddRenderer.getSkin().getHeight(), component.getBounds().width - ddRenderer.getSkin().getWidth()*2, component.getBounds().height-ddRenderer.getSkin().getHeight()*2):
					new Rectangle(component.getBounds())):
				new Rectangle(component.getBounds());
	}

	public void paint(Graphics g, Rectangle clipRectangle,
			Component component) {
		g.setClip(clipRectangle.x, clipRectangle.y, clipRectangle.width, clipRectangle.height);
		if(component instanceof IDialogVirtualKeyboard){
			ddRenderer.paint(g, clipRectangle, component);
		}
		else{
			// ITextEdit is tested before IImage, so a component implementing both is painted as a
			// text edit.
			if(component instanceof ITextEdit){
				dteRenderer.paint(g, clipRectangle, component);
			}
			else
				if(component instanceof IImage){
					dbRenderer.paint(g, clipRectangle, component);
			}
		}
		
	}
	
	public Rectangle getMinBounds(Component component) {	
		// Every component, whether dialog, text edit or button, gets its minimum bounds from the
		// dialog renderer.
		return ddRenderer.getMinBounds(component);
	}

}
