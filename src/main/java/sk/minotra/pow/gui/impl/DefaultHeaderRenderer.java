/*
 * Before each paint, sets the header's image to match the score table's active index, then paints
 * it as an ordinary button. It uses the image at that index if there is one, otherwise the string
 * at that index, otherwise the active table's id. With no table set, or an index of -1, the image
 * is left unchanged.
 */
package sk.minotra.pow.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.pow.gui.IDialogScoreTable;

public class DefaultHeaderRenderer extends DefaultButtonRenderer {

	private IDialogScoreTable dialogScoreTable;
	private String[] strings;
	private Image[] images;
	
	public void setStrings(String[] strings) {
		this.strings = strings;
	}
	
	public void setImages(Image[] images) {
		this.images = images;
	}
	
	public void setDialogScoreTable(IDialogScoreTable dialogScoreTable) {
		this.dialogScoreTable = dialogScoreTable;
	}
	
	public void paint(Graphics g, Rectangle view, Component component) {
		if(dialogScoreTable!=null) {
			int index = dialogScoreTable.getActiveTableIndex();
			if(index!=-1) {
				// Images take priority over strings; an index past either array falls through to
				// the next choice.
				if(images!=null && index<images.length) {
					((IImage)component).setImage(images[index]);
				} else
				if(strings!=null && index<strings.length) {
					 ((IImage)component).setImage(strings[index]);
				} else {
					((IImage)component).setImage(dialogScoreTable.getActiveTable().getTableId());
				}
			}
		}
		super.paint(g, view, component);
	}
}
