/*
 * Represents one row of an IList, holding a user object plus focusable, marked, overlay and
 * auto-width flags that the list reads when laying out and collecting items. Key and pointer
 * handling cast the parent to IList. Down and up keys move the parent's focus and scroll the new
 * focus into view. A tap focuses the item, or fires ACTION_PERFORMED through the parent if it is
 * already focused or not focusable. Dragging scrolls the whole list.
 */
package sk.minotra.gui;

import sk.minotra.gui.event.ActionEvent;

public class IListItem extends Component {
	private boolean focusable;

	private boolean marked = false;

	/** list item is overlay if true and no get space in list */
	private boolean overlay = false;

	/** width based on the parent iList item */
	private boolean autoWidth = true;

	private int pointerPressedOffsetX;
	private int pointerPressedOffsetY;

	public IListItem(Renderer renderer, Object userObject, boolean focusable, boolean autoWidth) {
		super(renderer);
		this.focusable = focusable;
		setUserObject(userObject);
		this.autoWidth = autoWidth;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	public boolean isAutoWidth() {
		return autoWidth;
	}

	public boolean handleKey(short keyEvent, int keyCode, int gameAction) {
		// 1 = key released
		if (keyEvent == KEY_RELEASED_EVENT) {
			return false;
		}
		Component origFocus = getParent().getFocus();
		boolean numericArrow = ((IList)getParent()).isNumericArrow();
		// 20/15 = down / numeric 8, 19/9 = up / numeric 2
		if ((gameAction == 20) || ((keyCode == 15) && numericArrow)) {
			getParent().transferFocus();
			// Handled only when focus moved or the parent lost focus; otherwise false lets
			// IList.handleKey scroll by pixels or align instead.
			if (origFocus != getParent().getFocus() || !getParent().hasFocus()) {
				((IList) getParent()).scrollToItem((IListItem) getParent().getFocus());
				return true;
			}
		} else if ((gameAction == 19) || ((keyCode == 9) && numericArrow)) {
			getParent().transferFocusBackward();
			if (origFocus != getParent().getFocus() || !getParent().hasFocus()) {
				((IList) getParent()).scrollToItem((IListItem) getParent().getFocus());
				return true;
			}
		}
		return false;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
		asapRepaint();
	}

	public boolean pointerReleased(int x, int y) {
		if (isFocusable() && getParent().getFocus() != this) {
			getParent().transferFocusTo(this);
		} else {
			getParent().invokeEvent(getParent().getActionListener(), ActionEvent.ACTION_PERFORMED);
		}
		return true;
	}

	public void pointerPressed(int x, int y) {
		// Press point against which pointerDragged measures the next drag.
		pointerPressedOffsetX = x;
		pointerPressedOffsetY = y;
	}

	public void pointerDragged(int x, int y) {
		if (getParent() instanceof IList) {
			IList list = (IList)getParent();
			// Scrolls only if, after the move, the last item's bottom stays at or below the list
			// bottom and the first item's top stays at or above the list top. The reference point
			// advances only on a scroll, so refused movement adds into the next delta.
			int scrollY = y - pointerPressedOffsetY;
			if (list.getLast().getBounds().getBottom() + scrollY >= list.getBounds().getBottom() &&
			list.getFirst().getBounds().y + scrollY <= list.getBounds().y) {
				list.scroll(scrollY);
				list.asapRepaint();
				pointerPressedOffsetX = x;
				pointerPressedOffsetY = y;
			}
		}
	}
}
