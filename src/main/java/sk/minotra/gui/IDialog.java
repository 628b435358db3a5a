package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A container shown on the ICanvas dialog stack. showModal sets its canvas and removal clears it.
 */
public class IDialog extends Container{
	
	private boolean asapRepaintBackground = false;
	
	private Component buttonLeftFunction = null;
	private Component buttonRightFunction = null;
	
	private boolean hide = false;

	/**
	 * Canvas
	 */
	private ICanvas canvas = null;

	/**
	 * Zavola super konstruktor
	 * @param renderer
	 */
	public IDialog(Renderer renderer, Graphics g) {
		super(renderer, g);
	}
	
	/**
	 * Vrati canvas.
	 * @return
	 */
	public ICanvas getCanvas() {
		return canvas;
	}

	/**
	 * Nastavi canvas.
	 * @param canvas
	 */
	protected void setCanvas(ICanvas canvas) {
		this.canvas = canvas;
	}
	
	/**
	 * Nastavi priznak o povinnom asap prekresleni pozadia.
	 */
	public void asapRepaintBackground(){
		// The render loop redraws the layers below on the next frame and clears this flag through
		// repaintBackgroundDone.
		asapRepaintBackground = true;
		this.asapRepaint();
	}
	
	public void repaintBackgroundDone(){
		asapRepaintBackground = false;
	}
	
	/**
	 * Vrati hodnotu priznaku o asap prekresleni pozadia.
	 * @return
	 */
	public boolean needRepaintBackground(){
		return asapRepaintBackground;
	}

	public Component getButtonLeftFunction() {
		return buttonLeftFunction;
	}

	public void setButtonLeftFunction(Component buttonLeftFunction) {
		this.buttonLeftFunction = buttonLeftFunction;
	}

	public Component getButtonRightFunction() {
		return buttonRightFunction;
	}

	public void setButtonRightFunction(Component buttonRightFunction) {
		this.buttonRightFunction = buttonRightFunction;
	}

	public void hide(){
		hide = true;
	}
}
