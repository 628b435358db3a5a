/*
 * Turns tagged help text into a list of label and image components, each with bounds, laid out for
 * a given width. prepareRichTextItems splits the text at newlines and strips bracketed tags from
 * the start of each line: [f… sets font and colour, [i… places an image, and [a… sets text
 * alignment. The helper resolves each tag, then separate and separateWord word-wrap the rest using
 * font metrics. Font, colour, image bounds and alignments carry over to later lines until another
 * tag changes them, but an image appears only on the line that holds its tag. By default the
 * formatter is its own helper: it splits tag contents on commas and looks images up among those
 * registered with addImage.
 */
package sk.minotra.gui.util;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.IList;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class TextFormater implements TextFormaterHelper
{
    
    public static final String FORMAT_DELIM    		= ",";

    public static final String ALIGN_LEFT      		= "LEFT";
    public static final String ALIGN_RIGHT     		= "RIGHT";
    public static final String ALIGN_TOP       		= "TOP";
    public static final String ALIGN_BOTTOM		= "BOTTOM";
    public static final String ALIGN_HCENTER	      	= "HCENTER";
    public static final String ALIGN_VCENTER	   	= "VCENTER";

    public static final String FONT_SIZE_SMALL     	= "SMALL";
    public static final String FONT_SIZE_MEDIUM    	= "MEDIUM";
    public static final String FONT_SIZE_LARGE    	= "LARGE";

    public static final String FONT_STYLE_PLAIN    	= "PLAIN";
    public static final String FONT_STYLE_BOLD     	= "BOLD";
    public static final String FONT_STYLE_ITALIC   	= "ITALIC";
    public static final String FONT_STYLE_UNDERLINED 	= "UNDERLINED";

    public static final String FONT_FACE_SYSTEM    	= "SYSTEM";
    public static final String FONT_FACE_MONOSPACE 	= "MONOSPACE";
    public static final String FONT_FACE_PROPORTIONAL 	= "PROPORTIONAL";

    /**
     * Images keyed by the first token of an [i tag, filled by addImage and read by getImage and
     * getImageBounds.
     */
    private Hashtable images = new Hashtable();
    private TextFormaterHelper helper;

    public TextFormater()
    {
        // With no helper given, this object's own tag parsing and image table resolve every tag.
        helper = this;
        init();
    }

    /**
     * Tags are resolved by the given helper instead of this object's parsing, and a null helper
     * makes prepareRichTextItems return null.
     */
    public TextFormater( TextFormaterHelper helper_ )
    {
        helper = helper_;
    }

    private void init()
    {
    }

    /**
     * Returns labels and images in display order, each with its own bounds, or null when nothing
     * is produced (for example for empty text). An image's caption and spacer labels follow the
     * image directly.
     */
    public Vector prepareRichTextItems( char[] text, int width )
    {
        if ( null == helper )
        {
            return null;
        }

        Vector result = new Vector();
        Vector lines = new Vector();

        int len = text.length;
        int lastNewLine = 0;
        int i = 0;
        for ( i = 0; i < len; i++ )
        {
            // The last character also closes a line, so "ab\ncd" gives "ab" then "cd" without a
            // trailing newline.
            if ( text[ i ] == '\n' || i == len - 1 )
            {
                // A newline right after the previous one (or at the very start) yields an empty
                // line, so blank lines are kept.
                if ( i - lastNewLine == 0 && text[ i ] == '\n' )
                {
                    lines.addElement( "" );
                }
                else
                {
                    lines.addElement( new String( text, lastNewLine, ( i == len - 1 ? len : i ) - lastNewLine ) );
                }
                lastNewLine = i + 1;
            }
        }
        // These persist across lines: a tag on one line keeps affecting later lines until
        // replaced.
        Font font = null;
        int fontColor = 0;
        Rectangle imgBounds = null;
        int imgAlign = 0;

        // left | top
        int align = 20;

        for ( i = 0; i < lines.size(); i++ )
        {

            String line = ( String )( lines.elementAt( i ) );
            Image img = null;
            int lineHeight = 0;
            // Only tags at the very start of a line count, and several may follow each other. For
            // example, "[f,BOLD][a,HCENTER]Hi" leaves "Hi". The whole tag, brackets included, is
            // passed to the helper.
            while ( line.length() > 0 && line.charAt( 0 ) == '[' )
            {
                int endFormat = line.indexOf( ']' );
                // The line starts with '[', so endFormat is either -1 (no closing bracket) or at
                // least 1.
                if ( endFormat > 0 )
                {
                    String format = line.substring( 0, endFormat + 1 );
                    if ( format.startsWith( "[f" ) )
                    {
                        font = helper.getFont( format );
                        fontColor = helper.getFontColor( format );
                    }
                    if ( format.startsWith( "[i" ) )
                    {
                        img = helper.getImage( format );
                        imgAlign = helper.getImageAlign( format );
                        imgBounds = helper.getImageBounds( format );
                        if ( imgBounds == null )
                        {
                            // When the helper gives no bounds, the image's own size at the origin
                            // is used.
                            imgBounds = new Rectangle( 0, 0, img.getWidth(), img.getHeight() );
                        }
                        // Centring adds half the spare width to the helper's x. For example, width
                        // 200 and an image 40 wide give x += 100 - 20 = 80.
                        if ( ( imgAlign & Graphics.HCENTER ) == Graphics.HCENTER )
                        {
                            imgBounds.x += ( width / 2 - imgBounds.width / 2 );
                        }
                    }
                    if ( format.startsWith( "[a" ) )
                    {
                        align = helper.getTextAlign( format );
                    }
                    if ( endFormat < line.length() - 1 )
                    {
                        line = line.substring( endFormat + 1 );
                    }
                    else
                    {
                        line = "";
                    }
                }
                else
                {
                    // unterminated format tag, treat the rest as plain text
                    break;
                }
            }

            // Wrapping width ends at the image's right edge, because text sits to the right of the
            // image.
            Vector separateLines = separate( line.toCharArray(), font, ( width - ( img != null ? imgBounds.getRight() : 0 ) ) );
            for ( int l = 0; l < separateLines.size(); l++ )
            {
                // Only the first wrapped piece of a line carries the image, and the image goes
                // into the result before that piece's text.
                if ( img != null && l == 0 )
                {
                    IImage image = new IImage( null );
                    image.setImage( img );
                    image.setBounds( imgBounds );
                    // Starts the first piece's height at the image height; the branches below may
                    // replace it.
                    lineHeight = imgBounds.height;
                    result.addElement( image );
                }

                if ( l == 0 )
                {
                    if ( img != null )
                    {
                        // For a vertically centred image taller than the font, an empty spacer
                        // label is added first. Its height is the offset to the centred text, e.g.
                        // image 40 and font 16 give 20 - 8 = 12.
                        if ( ( imgAlign & Graphics.VCENTER ) == Graphics.VCENTER )
                        {
                            if ( imgBounds.height > font.getHeight() )
                            {
                                result.addElement( createCaption(
                                    font,
                                    fontColor,
                                    new Rectangle( imgBounds.width, 0, 0, imgBounds.height / 2 - font.getHeight() / 2 ),
                                    "",
                                    null ) );
                            }
                        }

                        else if ( ( imgAlign & 2 ) == 2 )
                        {

                            // For a bottom-aligned image taller than the font, the spacer's height
                            // is the whole difference, e.g. 40 - 16 = 24, spanning the width
                            // beside the image.
                            if ( imgBounds.height > font.getHeight() )
                            {
                                result.addElement( createCaption(
                                    font,
                                    fontColor,
                                    new Rectangle( imgBounds.width, 0, width - imgBounds.width, imgBounds.height
                                                                                                - font.getHeight() ),
                                    "",
                                    null ) );
                            }
                        }
                        else
                        {
                            // For top or unspecified image alignment, the row takes the taller of
                            // image and text.
                            if ( font.getHeight() > imgBounds.height )
                            {
                                lineHeight = font.getHeight();
                            }
                            else
                            {
                                lineHeight = imgBounds.height;
                            }
                        }
                    }
                    else
                    {
                        lineHeight = font.getHeight();
                    }
                }
                else
                {
                    lineHeight = font.getHeight();
                }
                // The font height is a floor for every piece, and continuation pieces use exactly
                // the font height.
                if ( lineHeight < font.getHeight() || l > 0 )
                {
                    lineHeight = font.getHeight();
                }

                String caption = ( String )separateLines.elementAt( l );

                int textWidth = font.stringWidth( caption );
                int lineLeft;
                // HCENTER is tested before RIGHT, and right-aligned text ignores the image and
                // ends at width. Left-aligned text starts at the image's right edge, or at 0
                // without an image.
                if ( ( align & Graphics.HCENTER ) == Graphics.HCENTER )
                {
                    // Centred text is centred between the image's right edge and width. Example:
                    // width 200, text 60 and no image give 70.
                    lineLeft = ( width + ( img == null ? 0 : imgBounds.getRight() ) ) / 2 - textWidth / 2;
                }
                else if ( ( align & Graphics.RIGHT ) == Graphics.RIGHT )
                {
                    lineLeft = width - textWidth;
                }
                else
                {
                    lineLeft = ( img == null ? 0 : imgBounds.getRight() );
                }

                // A line that only holds an image adds no text label, while a blank plain line
                // still adds an empty label, so it keeps its height.
                if ( !caption.equals( "" ) || img == null )
                {
                    // Label bounds are padded by 15 in width and 5 in height beyond the measured
                    // text.
                    result.addElement( createCaption(
                        font,
                        fontColor,
                        new Rectangle( lineLeft, 0, textWidth + 15, lineHeight + 5 ),
                        caption,
                        null ) );
                }
            }
        }
        // Callers must handle null here rather than an empty vector; fillUpHelpList does.
        if ( result.size() == 0 )
        {
            result = null;
        }
        return result;
    }

    /**
     * Builds a text label with the given colour, font and bounds. Every caller passes a null
     * renderer.
     */
    private ILabel createCaption( Font font, int fontColor, Rectangle bounds, String text, Renderer renderer )
    {
        ILabel caption = new ILabel( renderer );
        caption.setColor( fontColor );
        caption.setFont( font );
        caption.setBounds( bounds );
        caption.setString( text );
        return caption;
    }

    /**
     * Adds each prepared item to the list under the same itemId, using the item's own bounds.
     * Nothing is added when preparation yields null.
     */
    public void fillUpHelpList( IList helpList, String help, int width, int itemId )
    {
        Vector items = prepareRichTextItems( help.toCharArray(), width );
        for ( int i = 0; items != null && i < items.size(); i++ )
        {
            helpList.addItem( items.elementAt( i ), ( ( Component )( items.elementAt( i ) ) ).getBounds(), itemId, false, false );
        }
    }

    /**
     * Greedy word wrap: startIndex marks the start of the current piece and lastOkIndex the last
     * space where it still fits. Fitting needs strictly less than width. For example, with 10 px
     * characters and width 50, "aa bb cc" gives "aa", "bb", "cc", because "aa bb" is exactly 50
     * wide.
     */
    private Vector separate( char[] text, Font font, int width )
    {
        Vector result = new Vector();
        int startIndex = 0;
        if ( text.length == 0 )
        {
            // Empty text still yields one empty piece, so an empty line produces a label.
            result.addElement( "" );
        }
        int lastOkIndex = 0;
        for ( int i = 0; i < text.length; i++ )
        {
            if ( text[ i ] == ' ' )
            {
                // The first space of a piece is always recorded, even when the text before it
                // overflows, so an over-long first word is caught below.
                if ( lastOkIndex == startIndex )
                {
                    lastOkIndex = i;
                }

                if ( font.stringWidth( new String( text, startIndex, i - startIndex ) ) < width )
                {
                    lastOkIndex = i;
                    continue;
                }
                else
                {
                    // A single word wider than width is split by characters instead of emitted
                    // whole.
                    if ( font.stringWidth( new String( text, startIndex, lastOkIndex - startIndex ) ) > width )
                    {
                        separateWord( new String( text, startIndex, lastOkIndex - startIndex ).toCharArray(), font, width, result );
                    }
                    else
                    {
                        result.addElement( new String( text, startIndex, lastOkIndex - startIndex ) );
                    }
                    // The next piece starts after the break space. If the current space lies
                    // beyond it, that space becomes the new candidate break.
                    startIndex = lastOkIndex + 1;
                    if ( startIndex < i )
                    {
                        lastOkIndex = i;
                    }
                    else
                    {
                        lastOkIndex = startIndex;
                    }
                    // The word between the break and the current space may itself be too wide. It
                    // is then split by characters, and scanning resumes after the current space.
                    if ( font.stringWidth( new String( text, startIndex, lastOkIndex - startIndex ) ) > width )
                    {
                        separateWord( new String( text, startIndex, lastOkIndex - startIndex ).toCharArray(), font, width, result );
                        startIndex = i + 1;
                        lastOkIndex = startIndex;
                    }
                }
            }
        }
        // Handles text after the last break: it is emitted trimmed if it fits. Otherwise it is
        // split at the last fitting space, with the remainder split by characters, or split by
        // characters entirely when no space was recorded.
        if ( startIndex < text.length )
        {
            if ( font.stringWidth( new String( text, startIndex, text.length - startIndex ) ) < width )
            {
                result.addElement( new String( text, startIndex, text.length - startIndex ).trim() );
            }
            else
            {
                if ( lastOkIndex - startIndex == 0 )
                {
                    separateWord( new String( text, startIndex, text.length - startIndex ).toCharArray(), font, width, result );
                }
                else
                {
                    result.addElement( new String( text, startIndex, lastOkIndex - startIndex ) );
                    separateWord( new String( text, lastOkIndex + 1, text.length - lastOkIndex - 1 ).toCharArray(), font, width, result );
                }
            }

        }
        return result;
    }

    /**
     * Splits a word by characters into pieces no wider than width and appends them to result,
     * which is also returned. For example, with 10 px characters and width 25, "abcdef" gives
     * "ab", "cd", "ef".
     */
    private Vector separateWord( char[] word, Font font, int width, Vector result )
    {
        int startIndex = 0;
        for ( int i = 0; i <= word.length; i++ )
        {
            // The loop runs to word.length inclusive, so the full tail is measured too. On
            // overflow, the piece is emitted one character short, and that character starts the
            // next piece.
            if ( font.stringWidth( new String( word, startIndex, i - startIndex ) ) > width )
            {
                result.addElement( new String( word, startIndex, i - startIndex - 1 ) );
                startIndex = i - 1;
            }
        }
        if ( startIndex < word.length )
        {
            result.addElement( new String( word, startIndex, word.length - startIndex ).trim() );
        }
        return result;
    }

    /**
     * Sums label heights only, spacer labels included, and skips images. An empty vector gives 0.
     */
    public static int getHeightItems( Vector items )
    {
        int result = 0;
        for ( int i = 0; i < items.size(); i++ )
        {
            if ( items.elementAt( i ) instanceof ILabel )
            {
                result += ( ( ILabel )( items.elementAt( i ) ) ).getBounds().height;
            }
        }
        return result;
    }

    /**
     * The largest right edge over labels and images, or 0 when there are none.
     */
    public static int getMaxWidthItems( Vector items )
    {
        int result = 0;
        for ( int i = 0; i < items.size(); i++ )
        {
            if ( items.elementAt( i ) instanceof ILabel )
            {
                if ( result < ( ( ILabel )( items.elementAt( i ) ) ).getBounds().getRight() )
                {
                    result = ( ( ILabel )( items.elementAt( i ) ) ).getBounds().getRight();
                }
            }
            else if ( items.elementAt( i ) instanceof IImage )
            {
                if ( result < ( ( IImage )( items.elementAt( i ) ) ).getBounds().getRight() )
                {
                    result = ( ( IImage )( items.elementAt( i ) ) ).getBounds().getRight();
                }
            }
        }
        return result;
    }

    /**
     * The formatter itself when built with the no-argument constructor.
     */
    public TextFormaterHelper getHelper()
    {
        return helper;
    }

    /**
     * The id must match the first token of the [i tag, which includes the tag letter:
     * "[ilogo,HCENTER]" looks up "ilogo".
     */
    public void addImage( String imageId, Image image )
    {
        images.put( imageId, image );
    }

    @Override
    public Font getFont( String format )
    {
        int face = Font.FACE_SYSTEM;
        int style = Font.STYLE_PLAIN;
        int size = Font.SIZE_SMALL;
        // Tokens are compared whole, so the first token carries the tag letter and is only matched
        // when separated, as in "[f,BOLD,LARGE]". Unknown tokens are ignored, and later tokens
        // override earlier ones of the same kind.
        StringTokenizer st = new StringTokenizer( trimFormatString( format ), FORMAT_DELIM );
        while ( st.hasMoreTokens() )
        {
            String token = st.nextToken();
            if ( token.equals( FONT_SIZE_SMALL ) )
            {
                size = Font.SIZE_SMALL;
            }
            else if ( token.equals( FONT_SIZE_MEDIUM ) )
            {
                size = Font.SIZE_MEDIUM;
            }
            else if ( token.equals( FONT_SIZE_LARGE ) )
            {
                size = Font.SIZE_LARGE;
            }

            else if ( token.equals( FONT_STYLE_PLAIN ) )
            {
                style = Font.STYLE_PLAIN;
            }
            else if ( token.equals( FONT_STYLE_BOLD ) )
            {
                style = Font.STYLE_BOLD;
            }
            else if ( token.equals( FONT_STYLE_ITALIC ) )
            {
                style = Font.STYLE_ITALIC;
            }
            else if ( token.equals( FONT_STYLE_UNDERLINED ) )
            {
                style = Font.STYLE_UNDERLINED;
            }

            else if ( token.equals( FONT_FACE_SYSTEM ) )
            {
                face = Font.FACE_SYSTEM;
            }
            else if ( token.equals( FONT_FACE_MONOSPACE ) )
            {
                face = Font.FACE_MONOSPACE;
            }
            else if ( token.equals( FONT_FACE_PROPORTIONAL ) )
            {
                face = Font.FACE_PROPORTIONAL;
            }
        }

        return Font.getFont( face, style, size );
    }

    @Override
    public int getFontColor( String format )
    {
        // Defaults to white. Each "0x" token is read as hexadecimal, the last one wins, and
        // invalid hex digits make Integer.parseInt throw NumberFormatException.
        int result = 0xffffff;
        StringTokenizer st = new StringTokenizer( trimFormatString( format ), FORMAT_DELIM );
        while ( st.hasMoreTokens() )
        {
            String token = st.nextToken();
            if ( token.startsWith( "0x" ) )
            {
                result = Integer.parseInt( token.substring( 2 ), 16 );
            }
        }
        return result;
    }

    @Override
    public Image getImage( String img )
    {
        StringTokenizer st = new StringTokenizer( trimFormatString( img ), FORMAT_DELIM );
        // The first token names the image, and an unregistered id gives null.
        String imageId = st.nextToken();
        return ( Image )( images.get( imageId ) );
    }

    @Override
    public int getImageAlign( String img )
    {
        return getAlign( trimFormatString( img ) );
    }

    @Override
    public Rectangle getImageBounds( String img )
    {
        StringTokenizer st = new StringTokenizer( trimFormatString( img ), FORMAT_DELIM );
        String imageId = st.nextToken();
        Image image = ( Image )( images.get( imageId ) );
        // The registered image's full size at the origin; an empty one when none is registered,
        // so the missing image is skipped.
        return image == null ? new Rectangle( 0, 0, 0, 0 ) : new Rectangle( 0, 0, image.getWidth(), image.getHeight() );
    }

    @Override
    public int getTextAlign( String format )
    {
        return getAlign( trimFormatString( format ) );
    }

    // horizontal: left 4, right 8, hcenter 64; vertical: top 16, bottom 2, vcenter 32
    private int getAlign( String format )
    {
        // Defaults to left and top, and the last horizontal and vertical tokens win. For example,
        // "a,HCENTER,BOTTOM" gives 64 | 2 = 66.
        int halign = Graphics.LEFT;
        int valign = Graphics.TOP;
        StringTokenizer st = new StringTokenizer( format, FORMAT_DELIM );
        while ( st.hasMoreTokens() )
        {
            String token = st.nextToken();
            if ( token.equals( ALIGN_LEFT ) )
            {
                halign = Graphics.LEFT;
            }
            else if ( token.equals( ALIGN_RIGHT ) )
            {
                halign = Graphics.RIGHT;
            }
            else if ( token.equals( ALIGN_HCENTER ) )
            {
                halign = Graphics.HCENTER;

            }
            else if ( token.equals( ALIGN_TOP ) )
            {
                valign = Graphics.TOP;
                continue;
            }
            else if ( token.equals( ALIGN_BOTTOM ) )
            {
                valign = 2;
            }
            else if ( token.equals( ALIGN_VCENTER ) )
            {
                valign = Graphics.VCENTER;
                continue;
            }
        }
        return halign | valign;
    }

    /**
     * Drops the first and last characters, the brackets of a tag, so the format must have at least
     * two characters.
     */
    private String trimFormatString( String format )
    {
        return format.substring( 1, format.length() - 1 );
    }
}
