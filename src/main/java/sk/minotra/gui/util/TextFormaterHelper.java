/*
 * Resolves a whole bracketed tag string into the font, colour, image, image alignment and bounds,
 * and text alignment that TextFormater applies.
 */
package sk.minotra.gui.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Rectangle;

public interface TextFormaterHelper
{
    public Font getFont( String desc );

    public int getFontColor( String value );

    public Image getImage( String value );
    
    public int getImageAlign( String value );

    public Rectangle getImageBounds( String value );

    public int getTextAlign( String value );

}
