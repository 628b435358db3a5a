/*
 * Static helpers that paint skins inside a clip rectangle. They cover a three-frame sprite row
 * (left end, tiled middle, right end), an image tiled along x or y, and a nine-frame sprite border
 * whose frame numbers follow the table above. Each helper narrows the Graphics clip to where its
 * target overlaps the given clip and draws there. It then sets the clip to the given rectangle,
 * not to whatever clip was active before the call. The sprite's frame and position stay changed
 * after painting.
 */
package sk.minotra.gui.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Rectangle;

public class Rendering2D
{
    /*
     * 0 - upper left
     * 2 - upper right
     * 6 - lower left
     * 8 - lower right
     * 1 - top
     * 7 - bottom
     * 3 - left
     * 5 - right
     * 4 - middle
     */

    public static void paintSkinRow( Graphics g, Rectangle clip, Sprite skin, Rectangle bounds )
    {
        // paint horizontal
        skin.setFrame(1);
        // The middle strip runs from the end of the left frame to the start of the right one; x=0,
        // right=100 and 10-pixel frames give tiles at 10 to 80 with to=90.
        int step = bounds.x + skin.getWidth();
        int to = bounds.getRight() - skin.getWidth();
        Rectangle r = new Rectangle( step, bounds.y, to - step, skin.getHeight() );
        // A null intersection means the strip is outside the clip, so its tiles are skipped.
        Rectangle intersect = clip.getIntersectsRectangle( r );
        if( intersect != null )
        {
            g.setClip( intersect.x, intersect.y, intersect.width, intersect.height );
            for(;step < to; step += skin.getWidth())
            {
                skin.setPosition( step, bounds.y );
                skin.paint( g );
            }
            g.setClip( clip.x, clip.y, clip.width, clip.height );
        }
        // The corners are drawn even when the strip is empty, as on bounds two frames wide, or
        // misses the clip.
        //paint corners
        skin.setFrame(0);
        // The corners use the given clip rather than the intersection, and the row is always one
        // frame high whatever bounds.height is.
        skin.setPosition( bounds.x, bounds.y );
        skin.paint(g);
        skin.setFrame(2);
        skin.setPosition( bounds.getRight() - skin.getWidth(), bounds.y );
        skin.paint(g);
        g.setClip( clip.x, clip.y, clip.width, clip.height );
    }

    public static void tileImageHorizontally( Graphics g, Rectangle clip, Image skin, Rectangle bounds )
    {
        // No overlap with the clip means nothing is drawn.
        Rectangle intersect = clip.getIntersectsRectangle( bounds );
        if( intersect != null )
        {
            g.setClip( intersect.x, intersect.y, intersect.width, intersect.height );
            // Tiles start at bounds.x rather than intersect.x, which keeps the pattern anchored to
            // the bounds when clipped; tiles that end left of the visible part are skipped.
            int step = bounds.x;
            int to = intersect.getRight();
            while( step < to )
            {
                if(skin.getWidth() + step >= intersect.x)
                {
                    g.drawImage( skin, step, intersect.y, Graphics.LEFT | Graphics.TOP );
                }
                step += skin.getWidth();
            }
            g.setClip( clip.x, clip.y, clip.width, clip.height );
        }
    }

    public static void tileImageVertically( Graphics g, Rectangle clip, Image skin, Rectangle bounds )
    {
        Rectangle intersect = clip.getIntersectsRectangle( bounds );
        if( intersect != null )
        {
            g.setClip( intersect.x, intersect.y, intersect.width, intersect.height );
            // Unlike the horizontal case, tiling starts at intersect.y, so the pattern is anchored
            // to the top of the visible part.
            int step = intersect.y;
            int to = intersect.getBottom();
            while( step < to )
            {
                g.drawImage( skin, intersect.x, step, Graphics.LEFT | Graphics.TOP );
                step += skin.getHeight();
            }
            g.setClip( clip.x, clip.y, clip.width, clip.height );
        }
    }

    public static void paintSkinBorder( Graphics g, Rectangle clip, Sprite skin, Rectangle bounds )
    {
        // paint horizontal
        int stepX = bounds.x + skin.getWidth();
        int stepY = bounds.y + skin.getHeight();
        
        int toHorizontal = bounds.getRight() - skin.getWidth();
        int toVertical = bounds.getBottom() - skin.getHeight();

        // One clip spanning the full height serves both the top and bottom rows; its width
        // excludes the corner columns.
        Rectangle r = new Rectangle( stepX, bounds.y, bounds.width - skin.getWidth()*2, bounds.height );
        Rectangle intersect = clip.getIntersectsRectangle( r );
        if( intersect != null )
        {
            g.setClip( intersect.x, intersect.y, intersect.width, intersect.height );
            while( stepX < toHorizontal )
            {
                skin.setFrame( 1 );
                skin.setPosition(stepX, bounds.y);
                skin.paint( g );

                skin.setFrame( 7 );
                skin.setPosition(stepX, toVertical);
                skin.paint( g );

                stepX += skin.getWidth();
            }
            g.setClip( clip.x, clip.y, clip.width, clip.height );
        }

        //paint vertical
        r.x = bounds.x;
        r.y = stepY;
        r.width = bounds.width;
        r.height = bounds.height - skin.getHeight()*2;
        intersect = clip.getIntersectsRectangle( r );
        if( intersect != null )
        {
            g.setClip( intersect.x, intersect.y, intersect.width, intersect.height );
            while( stepY < toVertical )
            {
                skin.setFrame( 3 );
                skin.setPosition(bounds.x, stepY);
                skin.paint( g );

                skin.setFrame( 5 );
                skin.setPosition(toHorizontal, stepY);
                skin.paint( g );

                stepY += skin.getHeight();
            }
            g.setClip( clip.x, clip.y, clip.width, clip.height );
        }

        //paint corners
        skin.setFrame(0);
        skin.setPosition( bounds.x, bounds.y );
        skin.paint(g);

        skin.setFrame(2);
        skin.setPosition( bounds.getRight() - skin.getWidth(), bounds.y );
        skin.paint(g);

        skin.setFrame(6);
        skin.setPosition( bounds.x, bounds.getBottom() - skin.getHeight() );
        skin.paint(g);

        skin.setFrame(8);
        skin.setPosition( bounds.getRight() - skin.getWidth(), bounds.getBottom() - skin.getHeight() );
        skin.paint(g);
        g.setClip( clip.x, clip.y, clip.width, clip.height );
    }
}
