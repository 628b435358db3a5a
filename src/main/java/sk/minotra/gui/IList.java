/*
 * Keeps a vertical stack of IListItem children and scrolls them by shifting every item's y
 * coordinate. recalculateItemsBounds stacks items top to bottom from the renderer's inner bounds.
 * scroll adds an offset to every item, and scrollToItem picks the offset that brings one item into
 * view. handleKey records whether up or down is held. The list is its own animation listener, so
 * each tick in actionPerformed keeps scrolling or moving focus while the key stays down, speeding
 * up over time. Each tick is then forwarded to the outside animation listener. Adding, inserting,
 * removing and searching items synchronize on the childs vector.
 */
package sk.minotra.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/**
 * Scrollable list of IListItem components.
 */
public class IList extends Container implements ActionListener {
	/**
	 * Pixel step per animation tick while a direction key is held in pixel mode; the index rises
	 * each time the speed is raised and stops at the last entry.
	 */
	private static final int[] STEEPS = { 5, 10, 30 };
	/**
	 * Milliseconds after the press at which pixel-mode speed rises; the timer is measured from the
	 * press, so after 1000 ms the step becomes 10 and after 2500 ms it becomes 30.
	 */
	private static final int[] STEEPS_TIMEOUT = { 1000, 2500 };
	/**
	 * Minimum milliseconds between focus moves in item mode; each move advances the index, so the
	 * first three moves wait 400 ms, the next four 200 ms and later ones 50 ms.
	 */
	private static final int[] STEEP_FOCUS = { 400, 400, 400, 200, 200, 200,
			200, 50 };

	/**Pri kazdom opakovani sa pouyije dalsie steep*/
	private int currentSteepIndex = 0;
	/**Podla delky STEEPS_TIMEOUT, zvysuje sa timeout pri dalsom opakovani*/
	private int currentTimeoutIndex = 0;

	/**
	 * Index into STEEP_FOCUS; reset with the other speed indexes on each new press.
	 */
	private int currentSteepFocusIndex = 0;

	/**
	 * Held-direction flags read by the animation tick; a press sets one and clears the other, and
	 * a release clears it.
	 */
	private boolean downPressed = false;
	private boolean upPressed = false;

	/**
	 * When true, the numeric codes listed at handleKey act as arrow and fire keys; when false,
	 * codes 7 to 16 go to the action listener as plain key presses.
	 */
	private boolean numericArrow = true;
	/**
	 * Time of the press, or in item mode of the last focus move, per direction.
	 */
	private long timeDownPreseed = 0;
	private long timeUpPressed = 0;

	/** animation listener to which animation events are forwarded */
	private ActionListener populateAnimationListener;

	/** special feature - on held key move focus item by item */
	private boolean superScrollByItem = false;

	/**
	 * Set whenever a key press reaches the list unhandled by the container; cleared only through
	 * setWasKeyPressed.
	 */
	private boolean wasKeyPressed;

	/**
	 * Inner bounds last fetched by createListItem or scrollToItem, falling back to the list's own
	 * bounds when the renderer returns null.
	 */
	Rectangle intersectBounds;

	public IList(Renderer renderer, Graphics g) {
		super(renderer, g);
		// Ticks drive held-key scrolling here; an outside listener is stored separately and
		// receives each tick afterwards.
		super.setAnimationListener(this);
	}

	public void setAnimationListener(ActionListener actionListener) {
		populateAnimationListener = actionListener;
		// Re-registering keeps this list as the tick listener whatever listener the caller
		// supplies.
		super.setAnimationListener(this);
	}

	public ActionListener getAnimationListener() {
		return populateAnimationListener;
	}

	public void setSuperScrollByItem(boolean superScollByItem) {
		this.superScrollByItem = superScollByItem;
	}

	/** use to add item to last position */
	public IListItem addItem(Object userObject, Rectangle bounds,
			int componentId, boolean focusable, boolean autoWidth) {
		// recalculateItemsBounds(0) restacks every item from the top of the inner bounds, so
		// adding an item also discards the current scroll offset.
		synchronized (childs) {
			IListItem listItem = createListItem(userObject, bounds,
					componentId, focusable, autoWidth);
			add(listItem);
			recalculateItemsBounds(0);
			return listItem;
		}
	}

	/** use to insert item to specified postion */
	public IListItem insertItem(int pos, Object userObject, Rectangle bounds,
			int componentId, boolean focusable, boolean autoWidth) {
		synchronized (childs) {
			IListItem listItem = createListItem(userObject, bounds,
					componentId, focusable, autoWidth);
			insert(pos, listItem);
			recalculateItemsBounds(0);
			return listItem;
		}
	}

	/**
	 * The caller's Rectangle object is shifted right by the inner x, so its x is taken relative to
	 * the content area; its y is overwritten when the items are restacked.
	 */
	private IListItem createListItem(Object userObject, Rectangle bounds,
			int componentId, boolean focusable, boolean autoWidth) {
		intersectBounds = getRenderer().getInnerBounds(this);
		if (intersectBounds == null) {
			intersectBounds = getBounds();
		}
		bounds.x += intersectBounds.x;
		IListItem listItem = new IListItem(getRenderer(), userObject, focusable,
				autoWidth);
		listItem.setBounds(bounds);
		listItem.setComponentId(componentId);
		return listItem;
	}

	/**
	 * Numeric arrow is enable arrow by numeric button - like 2,4,6,8
	 * 
	 * @param enable
	 *            true - enable is arrow keyCodes and gameAction - numeric keys
	 *            will be treated as arrow keys
	 */
	public void setNumericArrow(boolean enable) {
		numericArrow = enable;
	}

	public boolean isNumericArrow() {
		return numericArrow;
	}

	/** remove try to remove item from list given by userObject */
	public IListItem removeItem(Object userObject) {
		IListItem item = null;
		synchronized (childs) {
			// Scans from the end, so with duplicate user objects the last match is removed.
			// Afterwards the list restacks from the top, moves focus back if the removed item held
			// it, and scrolls the focused item into view.
			for (int i = childs.size() - 1; i >= 0; i--) {
				item = (IListItem) childs.elementAt(i);
				if (!item.getUserObject().equals(userObject)) {
					continue;
				}
				remove(item);
				recalculateItemsBounds(0);
				if (getFocus() == item) {
					transferFocusBackward();
				}
				if (getFocus() != null) {
					scrollToItem((IListItem) getFocus());
				}
				getParent().asapRepaint();
				return item;
			}
		}
		// No item holds the user object.
		return null;
	}

	public void removeAllItems() {
		synchronized (childs) {
			// Empties the vector directly rather than through remove, and only repaints the
			// parent.
			childs.removeAllElements();
			this.getParent().asapRepaint();
		}
	}

	/** update item height given by index */
	public void updateItemHeight(int index, int height) {
		synchronized (childs) {
			// An index past the end is ignored.
			if (index >= childs.size()) {
				return;
			}
			((IListItem) childs.elementAt(index)).getBounds().height = height;
		}
		// Keeps the current scroll: a first item at y 40 with inner top 60 gives offset -20, so
		// items are restacked from 40 using the new height.
		Rectangle innerBounds = getRenderer().getInnerBounds(this);
		int currentOffset = getFirst().getBounds().y - innerBounds.y;
		recalculateItemsBounds(currentOffset);
		asapRepaint();
	}

	/** return item by user object if inst ofund return null */
	public IListItem getItemByUserObject(Object userObject) {
		synchronized (childs) {
			// Scans from the end, so the last item holding an equal user object is returned.
			for (int i = childs.size() - 1; i >= 0; i--) {
				IListItem item = (IListItem) childs.elementAt(i);
				if (item.getUserObject().equals(userObject)) {
					return item;
				}
			}
		}
		return null;
	}

	/** move the given item so that it is inside of the list vissible bound */
	public void scrollToItem(IListItem item) {
		intersectBounds = getRenderer().getInnerBounds(this);
		if (intersectBounds == null) {
			intersectBounds = getBounds();
		}
		// Scrolls by the smallest amount: an item 30 pixels below the inner bottom moves
		// everything up 30, and one above the top is aligned to the top. An item taller than the
		// visible area is bottom-aligned.
		if (item.getBounds().getBottom() > intersectBounds.getBottom()) {
			scroll(intersectBounds.getBottom() - item.getBounds().getBottom());
		} else if (item.getBounds().y < intersectBounds.y) {
			scroll(intersectBounds.y - item.getBounds().y);
		}
	}

	/**
	 * @param offsetY
	 *            offset of the first item from the top of the inner bounds
	 */
	public void recalculateItemsBounds(int offsetY) {
		Rectangle innerBounds = getRenderer().getInnerBounds(this);
		// Items are stacked in vector order from the inner top plus offsetY; an overlay item takes
		// the current y without advancing it, so the next item shares that y.
		int absY = innerBounds.y + offsetY;
		IListItem c;
		for (Enumeration e = childs.elements(); e.hasMoreElements();) {
			c = (IListItem) e.nextElement();
			c.getBounds().y = absY;
			if (!c.isOverlay()) {
				absY += c.getBounds().height;
			}
		}
		innerBounds = getRenderer().getInnerBounds(this);
		// Auto-width items then take the full inner width.
		for (Enumeration e = childs.elements(); e.hasMoreElements();) {
			c = (IListItem) e.nextElement();
			if (c.isAutoWidth()) {
				c.getBounds().width = innerBounds.width;
			}
		}
		asapRepaint();
	}

	public boolean needScrollBar() {
		if (childs.isEmpty()) {
			return false;
		}
		// Compares the span from the first item's top to the last item's bottom with the list's
		// own height, not the inner height.
		int startY = getFirst().getBounds().y;
		int endY = getLast().getBounds().getBottom();
		return (endY - startY) > getBounds().height;
	}

	/** used generally for moving actrions */
	public void scroll(int offsetY) {
		// Only y changes; a positive offset moves content down. Callers clamp the offset and
		// repaint.
		for (Enumeration e = childs.elements(); e.hasMoreElements();) {
			Component c = (Component) e.nextElement();
			c.getBounds().y += offsetY;
		}
	}

	public void actionPerformed(ActionEvent e) {
		switch (e.getEvent()) {
		/** handle animation of scrolling */
		case ActionEvent.ACTION_ON_DEFAULT_ANIMATION:
			// Held-key scrolling depends on release events to stop, so it runs only when they are
			// supported, and only over a list with items.
			if (ICanvas.isKeyReleasedSupported() && !childs.isEmpty()) {
				if (downPressed) {
					int step;
					if (superScrollByItem) {
						// Item mode moves focus once per STEEP_FOCUS interval and restarts the
						// timer after each move.
						if (timeDownPreseed + STEEP_FOCUS[currentSteepFocusIndex] < System
								.currentTimeMillis()) {
							transferFocus();
							scrollToItem((IListItem) getFocus());
							increaseScrollSpeed();
							timeDownPreseed = System.currentTimeMillis();
						}
					} else {
						if (timeDownPreseed + STEEPS_TIMEOUT[currentTimeoutIndex] < System
								.currentTimeMillis()) {
							increaseScrollSpeed();
						}
						step = STEEPS[currentSteepIndex];
						// Scrolls a full step while the last item's bottom would stay below the
						// list bottom. Otherwise it aligns the bottoms once, if content is
						// scrolled and not yet aligned. Example: last bottom 330, list bottom 320,
						// step 10: 320 is not above 320, so it scrolls by -10.
						if (getLast().getBounds().getBottom() - step > getBounds()
								.getBottom()) {
							scroll(-step);
							asapRepaint();
						} else {
							if (getBounds().y > getFirst().getBounds().y
									&& getBounds().getBottom()
											- getLast().getBounds()
													.getBottom() != 0) {
								scroll(getBounds().getBottom() -
										getLast().getBounds().getBottom());
								asapRepaint();
							}
						}
					}
				} else if (upPressed) {
					int step;
					if (superScrollByItem) {
						if (timeUpPressed + STEEP_FOCUS[currentSteepFocusIndex] < System
								.currentTimeMillis()) {
							transferFocusBackward();
							scrollToItem((IListItem) getFocus());
							increaseScrollSpeed();
							timeUpPressed = System.currentTimeMillis();
						}
					} else {
						if (timeUpPressed
								+ STEEPS_TIMEOUT[currentTimeoutIndex] < System
								.currentTimeMillis()) {
							increaseScrollSpeed();
						}
						step = STEEPS[currentSteepIndex];
						// Mirror of the down case: steps while the first item stays above the list
						// top, then aligns the tops.
						if (getFirst().getBounds().y + step < getBounds().y) {
							scroll(step);
							asapRepaint();
						} else if (getBounds().y - getFirst().getBounds().y != 0) {
							scroll(getBounds().y -
									getFirst().getBounds().y);
							asapRepaint();
						}
					}
				}
			}
			break;
		}
		// Every event, not only ticks, is forwarded to the outside animation listener after the
		// internal handling.
		invokeEvent(populateAnimationListener, e.getEvent());
	}

	/**
	 * Each index advances by one and stops at its array's last entry.
	 */
	private void increaseScrollSpeed() {
		if (currentTimeoutIndex < STEEPS_TIMEOUT.length - 1) {
			currentTimeoutIndex++;
		}
		if (currentSteepIndex < STEEPS.length - 1) {
			currentSteepIndex++;
		}
		if (currentSteepFocusIndex < STEEP_FOCUS.length - 1) {
			currentSteepFocusIndex++;
		}
	}

	private void resetScrollSpeed() {
		currentTimeoutIndex = 0;
		currentSteepIndex = 0;
		currentSteepFocusIndex = 0;
	}

	public void setWasKeyPressed(boolean value) {
		wasKeyPressed = value;
	}

	public boolean wasKeyPressed() {
		return wasKeyPressed;
	}

	/*
	 * keyEvent 0 = pressed, 1 = released; game actions 19/20/21/22/23 =
	 * up/down/left/right/fire; key codes 9/11/12/13/15 = numeric 2/4/5/6/8
	 */
	public synchronized boolean handleKey(short keyEvent, int keyCode, int gameAction) {
		// Tracking needs release events. A repeated press of the already-held direction is
		// ignored, so its timer and speed are kept; pressing the other direction switches over.
		if (ICanvas.isKeyReleasedSupported()) {
			switch (keyEvent) {
			case KEY_PRESSED_EVENT:
				if ((gameAction == 20 || (keyCode == 15 && numericArrow)) && !downPressed) {
					timeDownPreseed = System.currentTimeMillis();
					downPressed = true;
					upPressed = false;
					resetScrollSpeed();
				} else if ((gameAction == 19 || (keyCode == 9 && numericArrow)) && !upPressed) {
					timeUpPressed = System.currentTimeMillis();
					upPressed = true;
					downPressed = false;
					resetScrollSpeed();
				}
				break;
			case KEY_RELEASED_EVENT:
				if (gameAction == 20 || (keyCode == 15 && numericArrow)) {
					downPressed = false;
				} else if (gameAction == 19 || (keyCode == 9 && numericArrow)) {
					upPressed = false;
				}
				break;
			}
		}
		/*
		 * If could not handle key lets handle scrolling
		 */
		boolean result = super.handleKey(keyEvent, keyCode, gameAction);
		if (!result && keyEvent == KEY_PRESSED_EVENT) {
				wasKeyPressed = true;
			// With numeric arrows off, codes 7 to 16 are reported as key presses and end handling
			// before the fire check.
			if ((keyCode == 7 ||
					keyCode == 8 ||
					keyCode == 9 ||
					keyCode == 10 ||
					keyCode == 11 ||
					keyCode == 12 ||
					keyCode == 13 ||
					keyCode == 14 ||
					keyCode == 15 ||
					keyCode == 16)
					&& !numericArrow) {
					invokeEvent(getActionListener(),
							ActionEvent.ACTION_ON_KEY_PRESSED, keyCode, gameAction);
					return true;
			}
			// Fire, or numeric 5 with numeric arrows on, is reported as ACTION_PERFORMED.
			if (gameAction == 23 || (keyCode == 12 && numericArrow)) {

				invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);

				return true;
			} 



			// Down or up in pixel mode on a non-empty list does one 5-pixel step, then alignment,
			// and moves focus only once content is aligned. Left and right go to the action
			// listener. Other keys, including down and up in item mode, fall through.
			if (!((gameAction == 20 || (keyCode == 15 && numericArrow))
					&& !superScrollByItem && !childs.isEmpty())) {
				if (!((gameAction == 19 || (keyCode == 9 && numericArrow))
						&& !superScrollByItem && !childs.isEmpty())) {
					if (gameAction == 21 || (keyCode == 11 && numericArrow)
							|| gameAction == 22 || (keyCode == 13 && numericArrow)) {
						invokeEvent(getActionListener(),
								ActionEvent.ACTION_ON_KEY_PRESSED, keyCode, gameAction);
						return true;
					}
				} else {
					if (getFirst().getBounds().y + STEEPS[0] < getBounds().y) {
						scroll(STEEPS[0]);
						asapRepaint();
					} else if (getBounds().y - getFirst().getBounds().y != 0) {
						scroll(getBounds().y -
								getFirst().getBounds().y);
						asapRepaint();
					} else {
						transferFocusBackward();
					}
				}
			} else {
				// Example: list bottom 320, last bottom 323: 323 - 5 = 318 is not above 320, so a
				// scrolled list moves by -3. Once the bottoms match, focus moves to the next item.
				if (getLast().getBounds().getBottom() - STEEPS[0] > getBounds()
						.getBottom()) {
					scroll(-STEEPS[0]);
					this.asapRepaint();
				} else {
					if (getBounds().y > getFirst().getBounds().y
							&& getBounds().getBottom()
									- getLast().getBounds().getBottom() != 0) {
						scroll(getBounds().getBottom() -
								getLast().getBounds().getBottom());
						this.asapRepaint();
					} else {
						transferFocus();
					}
				}
			}
		} else if (result && !hasFocus()) {
			// A child handled the key and the list lost focus, so held-key scrolling stops.
			downPressed = false;
			upPressed = false;
		}
		// Presses handled above by scrolling or moving focus still return false to the caller.
		return false;
	}
	/**
	 * change on all listt ite selectd parameter by seletec parameter
	 * 
	 * @param selected
	 */
	public void markAll(boolean selected) {
		synchronized (childs) {
			for (int i = 0; i < childs.size(); i++) {
				((IListItem) childs.elementAt(i)).setMarked(selected);
			}
		}
	}
	/**
	 * returns user objects of all marked items
	 **/
	public Vector getMarkedUserObjects() {
		// Collected in list order into a new vector on each call.
		Vector marked = new Vector();
		synchronized (childs) {
			for (int i = 0; i < childs.size(); i++) {
				IListItem item = (IListItem) childs.elementAt(i);
				if (item.isMarked()) {
					marked.addElement(item.getUserObject());
				}
			}
			return marked;
		}
	}
}
