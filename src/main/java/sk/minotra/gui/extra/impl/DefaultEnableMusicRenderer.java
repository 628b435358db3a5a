package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogEnableMusicRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * This class is the default renderer for the enable music dialog
 */
public class DefaultEnableMusicRenderer implements IDialogEnableMusicRenderer {

	private Renderer bLeftRenderer = null;
	private Renderer bRightRenderer = null;
	private Renderer iQuestionRenderer = null;
	private Renderer dRenderer = null;
	
	/**
	 * Default fill colour; it is only stored here and read back through getBackgroundColor.
	 */
	private int backgroundColor = 0xff0000;
	
	/**
	 * Field initializers run before the constructor body, so this font is already set when the
	 * button renderers are created. All three share this one Font instance.
	 */
	private Font buttonFont = Font.getDefaultFont();
	
	
	
	/**
	 * Creates default renderer
	 */
	public DefaultEnableMusicRenderer(){
		bLeftRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)bLeftRenderer).setFont(buttonFont);
		bRightRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)bRightRenderer).setFont(buttonFont);
		// The question label is drawn with a button renderer, so it gets the same font as the
		// buttons.
		iQuestionRenderer = new DefaultButtonRenderer();
		((DefaultButtonRenderer)iQuestionRenderer).setFont(buttonFont);
		dRenderer = new DefaultDialogRenderer();
		
	}
	
	public Renderer getDialogRenderer() {
		return dRenderer;
	}

	public Renderer getLeftButtonRenderer() {
		return bLeftRenderer;
	}

	public Renderer getRightButtonRenderer() {
		return bRightRenderer;
	}

	public Renderer getQuestionLabelRenderer() {
		return iQuestionRenderer;
	}

	/**
	 * Sets dialog renderer
	 * @param r dialog renderer
	 */
	public void setDialogRenderer(Renderer r){
		dRenderer = r;
	}
	/**
	 * Sets left button renderer
	 * @param r button renderer
	 */
	public void setLeftButtonRenderer(Renderer r){
		bLeftRenderer = r;
	}
	/**
	 * Sets right button renderer
	 * @param r button renderer
	 */
	public void setRightButtonRenderer(Renderer r){
		bRightRenderer = r;
	}
	/**
	 * Sets question label renderer
	 * @param r label renderer
	 */
	public void setQuestionlabelRenderer(Renderer r){
		iQuestionRenderer = r;
	}
	
	
	/**
	 * No animation, so the length is always 0.
	 */
	public short getAnimationLength(short animation, Component component) {
		return 0;
	}

	/**
	 * No inset: the inner area is the whole component area.
	 */
	public Rectangle getInnerBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	public Rectangle getMinBounds(Component component) {
		return new Rectangle(component.getBounds());
	}

	/**
	 * Draws nothing itself.
	 */
	public void paint(Graphics g, Rectangle bounds, Component component) {
		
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
