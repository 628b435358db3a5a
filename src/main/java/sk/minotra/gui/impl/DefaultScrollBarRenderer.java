/*
 * Acts as the container renderer for a scroll bar: painting fills the whole bounds with one solid
 * colour. The minimum size is the largest minimum width and the largest minimum height over the
 * child components. Two separate sub-renderers, for the buttons and the scroll part, both start as
 * new DefaultButtonRenderer objects and are exposed through getters and setters. This class's own
 * paint does not call them.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.IScrollBarRenderer;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class DefaultScrollBarRenderer implements IScrollBarRenderer, Renderer
{
    private int scrollBarColor = 0xFF0000;
    /**
     * Each field holds its own instance, so replacing one renderer leaves the other unchanged.
     */
    private Renderer buttonsRenderer          = new DefaultButtonRenderer();
    private Renderer scrollRenderer           = new DefaultButtonRenderer();
    
    public DefaultScrollBarRenderer()
    {
    }
    
    public Renderer getButtonsRenderer()
    {
        return buttonsRenderer;
    }
    
    public void setButtonsRenderer( Renderer buttonsRenderer )
    {
        this.buttonsRenderer = buttonsRenderer;
    }
    
    public Renderer getScrollRenderer()
    {
        return scrollRenderer;
    }
    
    public void setScrollRenderer( Renderer scrollRenderer )
    {
        this.scrollRenderer = scrollRenderer;
    }
    
    public Renderer getContainerRenderer()
    {
        // Returning this makes the scroll bar's container sized and painted by this same object.
        return this;
    }
    
    public short getAnimationLength( short animationType, Component component )
    {
        return 0;
    }
    
    public Rectangle getInnerBounds( Component container )
    {
        return new Rectangle( container.getBounds() );
    }
    
    public Rectangle getMinBounds( Component component )
    {
        // The component must be a Container, or the cast throws.
        Container container = (Container)component;

        int minW = 0;
        int minH = 0;
        int size = container.getComponents().size();
        
        // Width and height maxima are taken independently, so children of 10x4 and 6x9 give 10x9;
        // an empty container gives 0x0.
        for( int i = 0; i < size; i++ )
        {
            Component c = (Component)container.getComponents().elementAt( i );
            if( minW < c.getRenderer().getMinBounds(c).width )
            {
                minW = c.getRenderer().getMinBounds(c).width;
            }
            
            if( minH < c.getRenderer().getMinBounds(c).height  )
            {
                minH = c.getRenderer().getMinBounds(c).height;
            }
        }
        
        return new Rectangle( 0, 0, minW, minH );
    }
    
    public void paint( Graphics g, Rectangle view, Component component )
    {
        g.setClip( view.x, view.y, view.width, view.height  );
        g.setColor( scrollBarColor );
        // The fill covers the full bounds, but only the part inside the view is painted because of
        // the clip.
        g.fillRect( component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);
    }
}
