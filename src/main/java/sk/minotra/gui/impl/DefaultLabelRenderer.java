/*
 * Paints an ILabel: an optional background fill, then its string at an anchor point chosen inside
 * its bounds from the label's alignment flags. getMinBounds measures the string with the label's
 * own font.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class DefaultLabelRenderer implements Renderer {

	/**
	 * The anchor point is recomputed on each paint and passed to drawString.
	 */
	private int x;
	private int y;
	
	private ILabel label = null;
	
	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	public Rectangle getInnerBounds(Component container) {
		return new Rectangle(container.getBounds());
	}

	public Rectangle getMinBounds(Component component) {
		return new Rectangle(
				0, 0,
				((ILabel) component).getString() == null 
					? 0
					: ((ILabel) component).getFont().stringWidth(((ILabel) component).getString()),
				((ILabel) component).getFont().getHeight());
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		g.setClip(view.x, view.y, view.width, view.height);
		label = (ILabel) component;
		
		//paint background
		if (label.getBackgroundColor() != -1) {
			g.setColor(label.getBackgroundColor());
			g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
		}	
		
		//paint string
		g.setColor(label.getColor());
		g.setFont(label.getFont());
		
		// RIGHT anchors at the right edge, HCENTER at the centre, and anything else at the left x.
		if ((label.getAlign() & Graphics.RIGHT) == Graphics.RIGHT) {
			x = component.getBounds().getRight();
		} else if ((label.getAlign() & Graphics.HCENTER) == Graphics.HCENTER) {
			x = component.getBounds().getCenterX();
		} else {
			x = component.getBounds().x;
		}
		
		// When bit 2 of the alignment is set, y is the bottom edge; otherwise it is the top.
		if ((label.getAlign() & 2) == 2) {
			y = component.getBounds().getBottom();
		} else {
			y = component.getBounds().y;
		}

		try {
			g.drawString(label.getString(), x, y, label.getAlign());		
		} catch (IllegalArgumentException ee) {
			// invalid anchor: the string is simply not drawn
		}		
		
		// Clears the reference so the renderer keeps no label between paints.
		label = null;
	}

}
