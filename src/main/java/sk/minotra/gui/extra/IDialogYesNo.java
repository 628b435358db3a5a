package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.IList;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.event.ActionEvent;

/**
 * Dialog with a text message and two buttons
 */
public class IDialogYesNo extends IDialog {
	// a text message to be displayed in the dialog
	private IList ritchText;

	// option -- yes
	private IImage leftButton;

	// option -- no
	private IImage rightButton;

	/**
	 * Constructor
	 * 
	 * @param renderer
	 *            renderer for the component
	 * @param g
	 * @param ritchText
	 *            text message to displayed
	 * @param leftButton
	 *            left button
	 * @param rightButton
	 *            right button
	 */
	public IDialogYesNo(Renderer renderer, Graphics g, IList ritchText,
			IImage leftButton, IImage rightButton) {
		super(renderer, g);
		this.ritchText = ritchText;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.add(ritchText);
		this.add(leftButton);
		this.add(rightButton);
		// The left button starts with focus.
		setFocusLeftButton();
	}

	/**
	 * Give the focus to the left button
	 */
	public void setFocusLeftButton() {
		transferFocusTo(leftButton);
	}

	/**
	 * Give the focus to the right button
	 */
	public void setFocusRightButton() {
		transferFocusTo(rightButton);
	}

	@Override
	public boolean handleKey(short eventType, int keyCode, int gameAction) {
		// Only the scroll branch reports the key as consumed; the focus and select branches act
		// but return false.
		boolean handled = false;
		if (eventType == KEY_PRESSED_EVENT && (
			keyCode == 11
			|| 	gameAction == 21)
			) {
			// focus the left button
			transferFocusTo(leftButton);
			setAsapRepaintButtons();
		} else if (eventType == KEY_PRESSED_EVENT && (
			keyCode == 13
			|| 	gameAction == 22)) {
			// focus the right button
			transferFocusTo(rightButton);
			setAsapRepaintButtons();
		} else if (gameAction == 19	|| gameAction == 20 ||
			keyCode == 9 || keyCode == 15) {
			// scrolling is passed to the text message
			handled = ritchText.handleKey(eventType,keyCode ,gameAction);

		} else if (eventType == KEY_PRESSED_EVENT && (
				keyCode == 12
				|| 	gameAction == 23)) {
			// Select fires event 0 no matter which button has focus.
			invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
		}
		return handled;
	}

	private void setAsapRepaintButtons() {
		leftButton.asapRepaint();
		rightButton.asapRepaint();
	}

	/**
	 * Return the left button
	 * 
	 * @return left button
	 */
	public IImage getLeftButton() {
		return leftButton;
	}

	/**
	 * Return the right button
	 * 
	 * @return right button
	 */
	public IImage getRightButton() {
		return rightButton;
	}
	
	/**
	 * Handle screen release event
	 */
	@Override
	public boolean pointerReleased(int x,int y) {
		// Both buttons fire the same event 0; the tapped button takes the focus first, so the
		// listener tells them apart by the focus, as with the select key. A point inside both
		// would fire twice. The release is always reported as handled.
		if (leftButton.getBounds().contains(x,y)) { 
			transferFocusTo(leftButton);
			invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
		}
		if (rightButton.getBounds().contains(x,y)) { 
			transferFocusTo(rightButton);
			invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
		}
	    return true;
	}
}
