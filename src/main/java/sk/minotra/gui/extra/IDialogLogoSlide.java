/*
 * Shows a list of logo images one after another in a single picture component and hands control to
 * an outside listener after the last one. Each activation of the picture moves to the next logo.
 * With setImgTime above 0, animation ticks also count down and trigger that same activation. The
 * current index is kept in the picture's user object as an Integer.
 */
package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.BoundsManager;
import sk.minotra.gui.Container;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public class IDialogLogoSlide extends IDialog implements ActionListener, BoundsManager {
	
	public static final int COMP_ID_PICTURE = 0;
	
	private IImage picture;
	/**
	 * imgTime is the tick count per logo; imgTimeLeft is the number of ticks still to wait for the
	 * current one.
	 */
	private int imgTime;
	private int imgTimeLeft;
	private Renderer dialogRenderer;
	
	private String[] logos;
	
	private ActionListener populateActionListener;
	
	public IDialogLogoSlide(Renderer dialogRenderer, Graphics paintableComponent, String[] logos) {
		super(dialogRenderer, paintableComponent);
		
		this.dialogRenderer = dialogRenderer;
		
		this.logos = logos;
		
		this.init();
		
		super.setBoundsManager(this);
	}
	
	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
		
		this.calculateBounds(this);
	}
	
	public void calculateBounds(Container container) {
		Rectangle innerBounds = dialogRenderer.getInnerBounds(this);
		
		picture.setBounds(
			new Rectangle(
				innerBounds.x,
				innerBounds.y,
				innerBounds.width,
				innerBounds.height
			)
		);
	}
	
	private void init() {
		imgTime = 0;
		imgTimeLeft = 0;
		
		picture = new IImage(dialogRenderer, true);
		picture.setComponentId(COMP_ID_PICTURE);
		picture.setUserObject(new Integer(0));
		picture.setActionListener(this);
		loadPicture(0);
		add(picture);
	}
	
	/**
	 * A value of 0 or less detaches the animation listener, so logos advance only on activation.
	 * With 3, every third animation tick advances.
	 */
	public void setImgTime(int time) {
		this.imgTime = time;
		// The countdown restarts from the new value.
		this.imgTimeLeft = this.imgTime;
		if (imgTime > 0) {
			picture.setAnimationListener(this);
		} else {
			picture.setAnimationListener(null);
		}
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.populateActionListener = actionListener;
	}
	
	public String[] getLogos() {
		return logos;
	}
	
	// provides event handling
	public void actionPerformed(ActionEvent e) {
		switch (e.getComponent().getComponentId()) {
			case COMP_ID_PICTURE :
				if (e.getEvent() == ActionEvent.ACTION_ON_DEFAULT_ANIMATION) {
					// Counts ticks down; at 0 the counter is refilled and a synthetic
					// ACTION_PERFORMED is fed back into this method, so timed and manual advance
					// share one path.
					imgTimeLeft--;
					if (imgTimeLeft <= 0) {
						imgTimeLeft = imgTime;
						actionPerformed(new ActionEvent(picture, ActionEvent.ACTION_PERFORMED));
					}
				} else {
					if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
						// At the last index the event goes outward instead of advancing. With 3
						// logos, index 2 forwards, so the wrap to 0 in nextPicture is not reached
						// from here.
						if (((Integer)picture.getUserObject()).intValue() >= logos.length - 1) {
							this.invokeEvent(populateActionListener, e.getEvent());
						} else {
							nextPicture();
						}
					}
				}
			break;
			
			default :
				this.invokeEvent(populateActionListener, e.getEvent());
		}
	}
	
	private void nextPicture() {
		picture.setImage(null);
		System.gc();
		
		int picIdx = ((Integer)picture.getUserObject()).intValue();
		picIdx++;
		if (picIdx >= logos.length) { picIdx = 0; };
		picture.setUserObject(new Integer(picIdx));
		
		loadPicture(picIdx);
		asapRepaint();
	}
	
	/**
	 * Any load failure is swallowed and leaves the picture without a new image.
	 */
	private void loadPicture(int index) {
		try {
			picture.setImage(Image.createImage(logos[((Integer)picture.getUserObject()).intValue()]));
		} catch (Throwable t) { };
	}
}
