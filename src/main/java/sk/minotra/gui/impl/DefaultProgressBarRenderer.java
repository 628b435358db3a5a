/*
 * Paints a progress bar as two end caps taken from frames 0 and 1 of a sprite, or a one-pixel
 * outline when no sprite is set, with a center image tiled horizontally between them. The tiling
 * is shifted right by the bar's status. nextStep advances the status by one pixel, wrapping after
 * one image width, and asks for a repaint, so repeated calls scroll the pattern. Skins must be set
 * through the setters before painting, and the minimum bounds are derived from them.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IProgressBar;
import sk.minotra.gui.IProgressBarRenderer;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.util.Rendering2D;

public class DefaultProgressBarRenderer implements IProgressBarRenderer
{
    /** Center of ProgressBar */
    private Image progressSkinCenter = null;
    /** Right and Left sides of progressBar */
    private Sprite progressSkinLeftRight = null;
    /**
     * Colour of the one-pixel outline drawn when no end-cap sprite is set.
     */
    private int backgroundColor = 0xFFFFFF;
    
    public DefaultProgressBarRenderer()
    {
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
        // The minimum width is two cap widths, or 2 pixels for the outline's sides, and the
        // minimum height is the center image's height, or 0 without one; for example, 6-pixel caps
        // give a width of 12.
        return new Rectangle( 0, 0,
            ( progressSkinLeftRight != null ) ? progressSkinLeftRight.getWidth() * 2 : 2, ( progressSkinCenter != null ) ? progressSkinCenter.getHeight() : 0 );
    }
       
    public void paint( Graphics g, Rectangle view, Component component )
    {
        
    	// Clipping to the view first keeps both the caps and the outline inside the visible area.
    	g.setClip(view.x, view.y, view.width, view.height);
    	
        if(progressSkinLeftRight != null)
        {        		
            // Frame 0 is placed at the left edge; frame 1 is placed so that its right edge meets
            // the bounds' right edge.
            progressSkinLeftRight.setFrame(0);
            progressSkinLeftRight.setPosition(component.getBounds().x, component.getBounds().y);
        	progressSkinLeftRight.paint(g);

            progressSkinLeftRight.setFrame(1);
            progressSkinLeftRight.setPosition(component.getBounds().getRight() - progressSkinLeftRight.getWidth(), component.getBounds().y);
        	progressSkinLeftRight.paint(g);   
        
        }
        else
        {
        	g.setColor(backgroundColor);
            // drawRect covers width+1 by height+1 pixels, so subtracting 1 makes the outline fit
            // the bounds exactly.
            g.drawRect(component.getBounds().x, component.getBounds().y, component.getBounds().width - 1, component.getBounds().height - 1);            
        }
                
              
        // paint progressBar center skin
        int newX_progress = component.getBounds().x;
        // The center area starts after the left cap, or after the 1-pixel outline side, and loses
        // both sides from its width; x=10, width=100 and 6-pixel caps give x=16, width=88.
        newX_progress += (progressSkinLeftRight != null)? progressSkinLeftRight.getWidth() : 1;

        int newY_progress = component.getBounds().y;
        int newWidth_progress = component.getBounds().width;
        newWidth_progress -= (progressSkinLeftRight != null)? progressSkinLeftRight.getWidth() * 2: 2;

        int newHeight_progress = component.getBounds().height;

        // This rectangle is the clip for tiling, so tiles never overdraw the caps or the outline.
        Rectangle progressBounds = new Rectangle( newX_progress, newY_progress, newWidth_progress, newHeight_progress );

        // Tiling starts one image width left of the bar plus status, and the width is widened by
        // one image to compensate; for an 8-pixel image, status 3 and x=10, the first tile lands
        // at 5. The component must be an IProgressBar for the cast.
        Rendering2D.tileImageHorizontally(g, progressBounds, progressSkinCenter, new Rectangle(component.getBounds().x + ((IProgressBar)component).getStatus() - ( (progressSkinCenter != null)? progressSkinCenter.getWidth(): 1 ), component.getBounds().y, component.getBounds().width + ((progressSkinCenter != null)? progressSkinCenter.getWidth(): 2 ), component.getBounds().height ) );
    }
   
    public Image getProgressSkinCenter()
    {
        return progressSkinCenter;
    }
    
    public void setProgressSkinCenter( Image progressSkinCenter )
    {
        this.progressSkinCenter = progressSkinCenter;
    }
   
    public Sprite getProgressSkinLeftRight()
    {
        return progressSkinLeftRight;
    }
    
    public void setProgressSkinLeftRight( Sprite progressSkinLeftRight )
    {
        this.progressSkinLeftRight = progressSkinLeftRight;
    }
    
    public void nextStep( IProgressBar progressBar )
    {
        // Status counts 0 up to image width minus 1 and then wraps to 0; with an 8-pixel image, 7
        // becomes 0. A center image must be set, since its width is read here.
        progressBar.setStatus((progressBar.getStatus() == progressSkinCenter.getWidth() - 1)? 0: progressBar.getStatus() + 1);
        // The repaint makes the shifted tiling visible.
        progressBar.asapRepaint();
    }
}
