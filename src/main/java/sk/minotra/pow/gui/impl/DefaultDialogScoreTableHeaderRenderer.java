/*
 * Supplies default renderers for the score table header: two button renderers for the arrows and a
 * header renderer, each set to the platform default font and each replaceable through a setter.
 * The header container itself paints nothing and has no animation. Its inner bounds are its full
 * bounds, and its minimum height is that of its tallest child, with zero width.
 */
package sk.minotra.pow.gui.impl;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.pow.gui.IDialogScoreTableHeaderRenderer;

/**
 * An implementation of the DialogScoreTableHeaderRenderer and can be replaced 
 * with whatever you like.
 */

public class DefaultDialogScoreTableHeaderRenderer implements IDialogScoreTableHeaderRenderer {
	/**
	 * Returned by the getters, so a setter affects only callers that ask for the renderer
	 * afterwards.
	 */
	private Renderer arrowLeftRenderer, arrowRightRenderer, headerRenderer;
	
	public DefaultDialogScoreTableHeaderRenderer() {
		// The casts are needed because the fields are typed as Renderer, while setFont belongs to
		// the concrete classes.
		arrowLeftRenderer = new DefaultButtonRenderer();
        ((DefaultButtonRenderer)arrowLeftRenderer).setFont(Font.getDefaultFont());
        
        arrowRightRenderer = new DefaultButtonRenderer();
        ((DefaultButtonRenderer)arrowRightRenderer).setFont(Font.getDefaultFont());
        
        headerRenderer = new DefaultHeaderRenderer();
        ((DefaultHeaderRenderer)headerRenderer).setFont(Font.getDefaultFont());
	}
    
    public short getAnimationLength(short animationType, Component component) {
        return 0;
    }
    
    public Rectangle getInnerBounds(Component container) {
        // With no padding, children are laid out across the container's whole area.
        return new Rectangle(container.getBounds());
    }

    /**
     * The component must be a Container. Example: children with minimum heights 14, 20 and 16 give
     * a result of height 20 and width 0; with no children the height is 0.
     */
    public Rectangle getMinBounds(Component component) {
        int h=0;
    	Vector components = ((Container) component).getComponents();
        for (int i = components.size()-1; i >= 0; i--) {
            Component c = (Component) components.elementAt(i);
            if (h < c.getRenderer().getMinBounds(c).height) {
            	h = c.getRenderer().getMinBounds(c).height;
            }
        }
        return new Rectangle(0, 0, 0, h);
    }

    /**
     * Left empty, so only the child components draw anything.
     */
    public void paint(Graphics g, Rectangle view, Component component) {
    }

    public Renderer getArrowLeftRenderer() {
        return arrowLeftRenderer;
    }

    public Renderer getArrowRightRenderer() {
        return arrowRightRenderer;
    }
    
    public Renderer getHeaderRenderer() {
    	return headerRenderer;
    }

    /**
     * @param arrowLeftRenderer new value for arrowLeftRenderer property
     */
    public void setArrowLeftRenderer(Renderer arrowLeftRenderer) {
    	this.arrowLeftRenderer=arrowLeftRenderer;    	
    }

    /**
     * @param arrowRightRenderer new value for arrowRightRenderer property
     */
    public void setArrowRightRenderer(Renderer arrowRightRenderer) {
    	this.arrowRightRenderer=arrowRightRenderer;    	    	
    }
    
    public void setHeaderRenderer(Renderer headerRenderer) {
    	this.headerRenderer=headerRenderer;
    }
}
