/*
 * Lays out a one-row header bar of three image components: a left arrow at the left edge, a right
 * arrow at the right edge, and a header image filling the width between them, each taking the full
 * inner height. The arrows send their actions to this container, which passes a completed action
 * on either arrow to the attached score table as a step to the previous or next table. Layout is
 * recomputed on construction and on every setBounds.
 */
package sk.minotra.pow.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Container;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/**
 * Header for DialogScoreTable
 * */

public class IDialogScoreTableHeader extends Container implements ActionListener {

	private IImage arrowLeft,arrowRight, header;
	/**
	 * Must be set through setDialogScoreTable before an arrow action arrives, since
	 * actionPerformed calls it directly.
	 */
	private IDialogScoreTable dialogScoreTable;
    
    public IDialogScoreTableHeader(IDialogScoreTableHeaderRenderer renderer, Graphics g) {
        super(renderer, g, false);
        arrowLeft = new IImage(renderer.getArrowLeftRenderer());
        arrowLeft.setImage("<");
        arrowLeft.setActionListener(this);
        arrowRight = new IImage(renderer.getArrowRightRenderer());
        arrowRight.setImage(">");
        arrowRight.setActionListener(this);
        header = new IImage(renderer.getHeaderRenderer());
        add(arrowLeft); add(arrowRight); add(header);
        // Does nothing while this container has no bounds yet; setBounds repeats the layout once
        // they are given.
        calculateBounds();
    }
    
    public void setDialogScoreTable(IDialogScoreTable dialogScoreTable) {
    	this.dialogScoreTable=dialogScoreTable;
    }
    
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        calculateBounds();
    }
    
    private void calculateBounds() {
    	Rectangle bounds=getBounds();
        if (bounds != null) {
            bounds = getRenderer().getInnerBounds(this);
            Rectangle minBounds = arrowLeft.getRenderer().getMinBounds(arrowLeft);
            // Example: inner bounds x=0 and width 100, with arrow minimum widths 10 and 12, put
            // the left arrow at 0..10, the right arrow at 88..100 and the header at x=10 with
            // width 78.
            arrowLeft.setBounds(new Rectangle(bounds.x, bounds.y, minBounds.width, bounds.height));
            minBounds = arrowRight.getRenderer().getMinBounds(arrowRight);
            arrowRight.setBounds(new Rectangle(bounds.getRight() - minBounds.width, bounds.y, minBounds.width, bounds.height));
            minBounds = header.getRenderer().getMinBounds(header);
            header.setBounds(new Rectangle(arrowLeft.getBounds().getRight(), bounds.y, 
            		bounds.width-arrowLeft.getBounds().width-arrowRight.getBounds().width, bounds.height));
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getComponent() == arrowLeft) {
            // Other event kinds from the arrows are ignored, so only a completed press changes the
            // table.
            if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
            	dialogScoreTable.previousTable();
            }
        } else if (e.getComponent() == arrowRight) {
            if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
            	dialogScoreTable.nextTable();
            }
        }
    }
}
