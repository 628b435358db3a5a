/*
 * An image component that moves focus through its parent container on navigation keys and fires
 * its own action listener on a confirm key. handleKey records the parent's focus, asks the parent
 * to transfer it, and compares before and after; when the parent is an IList, it also scrolls to
 * the newly focused item.
 */
package sk.minotra;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IImage;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.event.ActionEvent;

public class IImageNumKeys extends IImage {

    public IImageNumKeys(Renderer rend) {
        super(rend, true);
    }

    /**
     * Returns true only when focus actually moved, so a forward or backward key at either end of
     * the parent changes nothing. Key releases are ignored.
     */
    public boolean handleKey(short keyEvent, int keyCode, int gameAction) {

        boolean focusMoved = false;

        if (keyEvent != KEY_RELEASED_EVENT) {
            // Captured before any transfer so the identity comparison below can tell whether focus
            // really changed.
            Component oldFocus = getParent().getFocus();
            // game actions 20/22 move focus forward, 19/21 backward, 23 confirms
            if ((gameAction == 20 || gameAction == 22)
                    && (keyCode != 15 && keyCode != 13)) {
                getParent().transferFocus();
                if (oldFocus != getParent().getFocus()) {
                    focusMoved = true;
                    // The parent's focus is cast to IListItem, so under an IList parent every
                    // child that can take focus must be an IListItem.
                    if (getParent() instanceof IList) {
                        ((IList) getParent()).scrollToItem((IListItem) ((IList) getParent()).getFocus());
                    }
                }
            } else if ((gameAction == 19 || gameAction == 21)
                    && (keyCode != 9 && keyCode != 11)) {
                getParent().transferFocusBackward();
                if (oldFocus != getParent().getFocus()) {
                    focusMoved = true;
                    if (getParent() instanceof IList) {
                        ((IList) getParent()).scrollToItem((IListItem) ((IList) getParent()).getFocus());
                    }
                }
            } else if (isFocusable() && (gameAction == 23 || keyCode == 12 || keyCode == ICanvas.FN_KEY_ENTER)) {
                // Confirm fires only when this image is focusable and is not counted as a focus
                // move, so the method still returns false.
                invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
            }
        }
        return focusMoved;
    }
}
