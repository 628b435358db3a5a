/*
 * Draws text from a bitmap font held in one image of glyph rows. The constructor splits the image
 * height evenly by the number of rows marked by newlines in chars. It also records each glyph's x
 * and y inside the image by summing the widths along its row. To draw a glyph, the clip is set to
 * the glyph's cell and the whole image is drawn offset, so only that glyph shows. drawString also
 * intersects each cell with the caller's clip and restores that clip afterwards. Chars missing
 * from the font advance by spaceWidth, and the width methods sum the same advances.
 */
package sk.minotra.gui.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Rectangle;

public class GFont
{
    private Image   font         = null;
    private short[] charWidths   = null;
    private short[] charXPos     = null;
    private short[] charYPos     = null;
    private char[]  chrs         = null;
    /**
     * Height of one glyph row; it is computed by the constructor, not passed in.
     */
    private int     lineHeight   = 0;
    /**
     * Advance used for any char not found in the font; no glyph is drawn for it.
     */
    private int     spaceWidth   = 0;
    /**
     * Extra gap added after every drawn glyph.
     */
    private int     charSpaceWidth = 0;

    /**
     * chars lists glyphs in image order, with '\n' ending each row. widths has one width per
     * non-newline char.
     */
    public GFont( Image fontImg, char[] chars, short[] widths, int charSpaceWidth, int spaceWidth )
    {
        this.font = fontImg;
        this.charWidths = widths;
        this.spaceWidth = spaceWidth;
        this.charSpaceWidth = charSpaceWidth;

        //prepocita znaky pre vypisovanie pri velkych fontoch
        int lines = 1;
        int i;
        for( i = 0; i < chars.length; i++ )
        {
            if( chars[i] == '\n' )
            {
                lines++;
            }
        }
        // Integer division: an image 60 pixels high with two newlines gives 3 rows of 20.
        lineHeight = fontImg.getHeight() / lines;
        // The newline markers are dropped, so chrs holds only glyphs.
        this.chrs = new char[chars.length - (lines - 1)];
        this.charXPos = new short[this.chrs.length];
        this.charYPos = new short[this.chrs.length];

        int k = 0;
        int xPos = 0;
        int yPos = 0;

        for( i = 0; i < chars.length; i++ )
        {
            if( chars[i] != '\n' )
            {
                this.chrs[k] = chars[i];
                this.charXPos[k] = (short)xPos;
                this.charYPos[k] = (short)yPos;

                // widths is indexed by the glyph count k, not by i, so it has no entries for
                // newlines; widths 5 and 7 put the second glyph at x=5.
                xPos += widths[k];

                k++;
            }
            else
            {
                // A newline starts the next image row at x=0.
                xPos = 0;
                yPos += lineHeight;
            }
        }
    }

    /**
     * Leaves the clip set to the glyph's cell and ignores the caller's clip. ch must be in the
     * font: an unknown char gives index -1 and the array access throws.
     */
    public void drawChar( Graphics g, int x, int y, char ch )
    {
        int index = this.getIndex( ch );
        g.setClip( x, y, this.charWidths[index], this.lineHeight );
        g.drawImage( font, x - this.charXPos[index], y - this.charYPos[index], Graphics.LEFT |
                Graphics.TOP );
    }
    
    public void drawString(Graphics g, char[] str, int x, int y, int anchor)
    {
    	int i;
        int length = str.length;
        // Saves the caller's clip, because each glyph narrows it; it is restored at the end.
        Rectangle view = new Rectangle( g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() );
        
        if( ( anchor & 2 ) == 2 )
        {
            y -= this.lineHeight;
        }
        else if( ( anchor & Graphics.VCENTER ) == Graphics.VCENTER )
        {
            y -= this.lineHeight / 2;
        }

        // If none of LEFT, HCENTER or RIGHT is set, nothing is drawn.
        if( ( anchor & Graphics.LEFT ) == Graphics.LEFT ||
            ( anchor & Graphics.HCENTER ) == Graphics.HCENTER )
        {
            // HCENTER moves the start left by half the string width, so a 40-pixel string starts
            // at x-20, then draws left to right like LEFT.
            if( ( anchor & Graphics.HCENTER ) == Graphics.HCENTER )
            {
                x -= stringWidth( str ) / 2;
            }

            int index;

            for( i = 0; i < length; i++ )
            {
                index = this.getIndex( str[i] );
                // Chars missing from the font advance by spaceWidth only, without charSpaceWidth.
                if( index == -1 )
                {
                    x += spaceWidth;
                }
                else
                {
                    drawChar( g, view, x, y, index );
                    x += this.charWidths[index] + this.charSpaceWidth;
                }
            }
        }
        else if( ( anchor & Graphics.RIGHT ) == Graphics.RIGHT )
        {
        	int index;
            // For RIGHT, x is the right edge: the string is walked backwards, and each glyph's
            // width is subtracted before drawing so that it ends at x; x=100 and a 6-pixel last
            // glyph draw it at 94.
            for( i = length - 1; i >= 0; i-- )
            {
                index = this.getIndex( str[i] );
                if( index == -1 )
                {
                    x -= spaceWidth;
                }
                else
                {
                    
                    x -= this.charWidths[index];
                    drawChar( g, view, x, y, index );
                    x -= this.charSpaceWidth;
                }
            }
        }
        // Restores the caller's clip, which the glyph draws replaced.
        g.setClip( view.x, view.y, view.width, view.height );
    }
    
    /**
     * Glyphs wholly outside the view are skipped; otherwise the cell is cut to the view, so a
     * glyph at x=7, width 5, in a view starting at 10 gets clip x=10, width 2.
     */
    private void drawChar( Graphics g, Rectangle view, int x, int y, int index )
    {
        if( ( this.charWidths[index] + x > view.x ) && ( x < view.x + view.width ) &&
            ( this.lineHeight + y > view.y ) && ( y < view.y + view.height ) )
        {
            Rectangle charView = new Rectangle( x, y, this.charWidths[index], this.lineHeight );
            if( x < view.x )
            {
                charView.x = view.x;
                charView.width = this.charWidths[index] - ( view.x - x );
            }
            if( y < view.y )
            {
                charView.y = view.y;
                charView.height = this.lineHeight - ( view.y - y );
            }
            if( charView.x + charView.width > view.x + view.width )
            {
                charView.width -= charView.x + charView.width -  ( view.x + view.width );
            }
            if( charView.y + charView.height > view.y + view.height )
            {
                charView.height -= charView.y + charView.height -  ( view.y + view.height );
            }

            g.setClip( charView.x, charView.y, charView.width, charView.height );
            g.drawImage( this.font, x - this.charXPos[index], y - this.charYPos[index],
                Graphics.LEFT | Graphics.TOP );
        }
    }

    /**
     * Searches from the end, so a char listed twice maps to its last occurrence; -1 means absent.
     */
    private int getIndex( char ch )
    {
        int result = -1;
        for( int i = this.chrs.length - 1; i >= 0; i-- )
        {
            if( this.chrs[i] == ch )
            {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Same sum as stringWidth over str[offset..offset+length-1]; it includes charSpaceWidth after
     * the last glyph, so widths 5 and 6 with spacing 1 give 13.
     */
    public int charsWidth( char[] str, int offset, int length )
    {
        int result = 0;
        for( int i = offset + length - 1; i >= offset; i-- )
        {
            int index = this.getIndex( str[i] );
            if( index == -1 )
            {
                result += spaceWidth;
            }
            else
            {
                result += this.charWidths[index] + this.charSpaceWidth;
            }
        }
        return result;
    }

    public int stringWidth( char[] str )
    {
        int result = 0;
        for( int i = str.length - 1; i >= 0; i-- )
        {
            int index = this.getIndex( str[i] );
            if( index == -1 )
            {
                result += spaceWidth;
            }
            else
            {
                result += this.charWidths[index] + this.charSpaceWidth;
            }
        }
        return result;
    }
    
    public int getHeight()
    {
        return this.lineHeight;
    }
}
