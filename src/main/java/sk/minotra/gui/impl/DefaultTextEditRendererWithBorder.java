/*
 * Adds a solid border to the text edit renderer. When no skin is set, paint first fills the whole
 * bounds in the border colour. It then calls the parent paint with the view shrunk by borderSize
 * on every side. The parent's background fill is clipped to that smaller view, so a ring of border
 * colour stays visible around it.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;

public class DefaultTextEditRendererWithBorder extends DefaultTextEditRenderer
{
    /** Farba borderu. */
    protected int borderColor;
    /** Vnutorna sirka borderu v pixeloch. */
    protected int borderSize = 1;
    
    public DefaultTextEditRendererWithBorder( Font textEditFont )
    {
        super( textEditFont );
    }
    
    public void paint( Graphics g, Rectangle view, Component component )
    {
            // The border fill is clipped to the full view, before it is narrowed for the parent.
            g.setClip( view.x, view.y, view.width, view.height );
            if(getSkin() == null)
            {
            	g.setColor(borderColor);
            	g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);                
            }
            // With view 0,0,100,20 and borderSize 1, the parent gets 1,1,98,18 as its clip.
            Rectangle rect = new Rectangle( view.x + borderSize, view.y + borderSize, view.width - borderSize * 2, view.height - borderSize * 2 );
            super.paint( g, rect, component );
    }
    
    /**
     * Nastavi vnutornu sirku borderu v pixeloch.
     * @param pix  sirka borderu
     */
    public void setBorderSize( int pix )
    {
    	borderSize = pix;
    }
    
    /**
     * Vnutorna sirka borderu v pixeloch.
     * @return  sirka border
     */
    public int getBorderSize()
    {
        return borderSize;
    }
    
    /**
     * Nastavi farbu borderu.
     * @param color  farba borderu
     */
    public void setBorderColor( int color )
    {
    	borderColor = color;
    }
    
    /**
     * Farba borderu.
     * @return  farba borderu
     */
    public int getBorderColor()
    {
        return borderColor;
    }
    
    public Rectangle getMinBounds(Component component)
    {
    	Sprite skin = getSkin();
        // Without a skin, the minimum width is two border widths and the height is twice the font
        // height; with a skin, the result matches the parent's.
        return new Rectangle( 0, 0, (skin != null)? skin.getWidth() * 2: borderSize * 2, (skin != null)? skin.getHeight(): getFont().getHeight() * 2 );
    }
  
}
