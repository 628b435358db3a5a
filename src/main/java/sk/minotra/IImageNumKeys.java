package sk.minotra;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IImage;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Renderer;

public class IImageNumKeys extends IImage {

    public IImageNumKeys(Renderer rend) {
        super(rend, true);
    }

    /**
     * Returns true only when focus actually moved, so a forward or backward key at either end of
     * the parent changes nothing. Events with actionCode 1 are ignored.
     */
    public boolean handleKey(short actionCode, int keyCode, int gameKeyCode) {

        boolean clearBusy = false;

        if (actionCode != 1) {
            Component oldFocus = getParent().getFocus();
            // game actions 20/22 move focus forward, 19/21 backward, 23 confirms
            if ((gameKeyCode == 20 || gameKeyCode == 22)
                    && (keyCode != 15 && keyCode != 13)) {
                getParent().transferFocus();
                if (oldFocus != getParent().getFocus()) {
                    clearBusy = true;
                    // Scrolling assumes the new focus of an IList is an IListItem. Any other
                    // focused type fails the cast.
                    if (getParent() instanceof IList) {
                        ((IList) getParent()).scrollToItem((IListItem) ((IList) getParent()).getFocus());
                    }
                }
            } else if ((gameKeyCode == 19 || gameKeyCode == 21)
                    && (keyCode != 9 && keyCode != 11)) {
                getParent().transferFocusBackward();
                if (oldFocus != getParent().getFocus()) {
                    clearBusy = true;
                    if (getParent() instanceof IList) {
                        ((IList) getParent()).scrollToItem((IListItem) ((IList) getParent()).getFocus());
                    }
                }
            } else if (isFocusable() && (gameKeyCode == 23 || keyCode == 12 || keyCode == ICanvas.FN_KEY_ENTER)) {
                // Fires the action listener with event 0, only when this image is focusable.
                invokeEvent(this.getActionListener(), (short) 0);
            }
        }
        return clearBusy;
    }
}
