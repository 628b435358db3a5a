/*
 * Animated image that advances its renderer one step per animation tick while processing is on,
 * and reports each step as ACTION_PERFORMED to its action listener. The bar listens to its own
 * ticks and passes every tick to the listener given through setAnimationListener.
 */
package sk.minotra.gui;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public class IProgressBar extends IImage implements ActionListener {

	private ActionListener populateAnimationListener;

	private boolean processing = false;
	
	private int status = 0;
	
	private IProgressBarRenderer prgressBarRenderer;

	public IProgressBar(IProgressBarRenderer renderer) {
		super(renderer);
		super.setAnimationListener(this);
		this.prgressBarRenderer = renderer;
	}
	
	public boolean isProcessing(){
		return processing;
	}
	
	public void start(){
		// Repaints only when the state actually changes.
		if (processing == false) {
			this.asapRepaint();
		}
		processing = true;
	}
	
	public void stop(){
		if (processing == true) {
			this.asapRepaint();
		}
		processing = false;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Stores the outside listener for forwarding, leaving this bar registered for ticks.
	 */
	public void setAnimationListener(ActionListener actionListener) {
		populateAnimationListener = actionListener;
	}

	public void actionPerformed(ActionEvent e) {
		switch (e.getEvent()) {
		/** advance the progress animation */
		case ActionEvent.ACTION_ON_DEFAULT_ANIMATION:
			if (isProcessing()) {
				prgressBarRenderer.nextStep(this);
				invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
			}
			break;
		}
		invokeEvent(populateAnimationListener, e.getEvent());
	}
}
