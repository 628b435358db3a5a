/*
 * Declares what a score table dialog needs in order to draw itself: renderers for its buttons,
 * list, dialog and child dialogs with their labels, text edits, progress bar and virtual keyboard,
 * plus a minimum height per list item and a header component.
 */
package sk.minotra.pow.gui;

import javax.microedition.lcdui.Font;

import sk.minotra.gui.Component;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.IProgressBarRenderer;
import sk.minotra.gui.ITextEditRenderer;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogVirtualKeyboardRenderer;

/**
 * A renderer for a DialogScoreTable.
 * 
 */

public interface IDialogScoreTableRenderer extends Renderer {
	Renderer getButtonRenderer();
	Renderer getListRenderer();
	Renderer getDialogRenderer();
    Renderer getChildDialogButtonRenderer();
    Renderer getChildDialogRenderer();
    Renderer getChildDialogLabelRenderer();
    Font getChildDialogLabelFont();
    int getChildDialogLabelColor();
    ITextEditRenderer getChildDialogTextEditRenderer();
    IDialogVirtualKeyboardRenderer getVirtualKeyboardRenderer();
    int getMinItemHeight(IListItem item);
	IProgressBarRenderer getChildDialogProgressBarRenderer();
	/**
	 * Returns a component rather than a renderer, unlike the other members.
	 */
	public Component getHeader();
}
