/*
 * Paints a text edit in three layers: a background, then the string, then a cursor. The background
 * is a solid colour or a skin row, with separate colour and skin for the focused state. The string
 * is drawn in the configured font, vertically centered in the bounds and inset by the horizontal
 * margin. When the edit has focus and reports a cursor, a vertical line is drawn after the text.
 * Where the text starts comes from the edit's getTextBounds rather than from the component bounds.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.ITextEditRenderer;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.util.Rendering2D;

public class DefaultTextEditRenderer implements ITextEditRenderer
{
    /**
     * Set at the start of paint and reset to null at its end, so it refers to a component only
     * while painting.
     */
    private ITextEdit        textedit;

    private int textColor            = 0XFFFFFF;
    private int backgroundColor      = 0x000000;
    private int backgroundColorFocused      = 0x000000;
    private int horizontalMargin     = 0x2;
    
    private Sprite skin        = null;
    private Sprite skinFocused 	= null;
    private Font              font;
        
    public DefaultTextEditRenderer( Font textEditFont )
    {
        this.font = textEditFont;
    }
    
    public short getAnimationLength( short animationType, Component component )
    {
        return 0;
    }
    
    public Rectangle getInnerBounds( Component component )
    {
        return new Rectangle( component.getBounds() );
    }
    
    public void paint( Graphics g, Rectangle view, Component component )
    {
        // A component that is not an ITextEdit gets no drawing and no clip change.
        if( component instanceof ITextEdit )
        {
        	g.setClip( view.x, view.y, view.width, view.height );
        	textedit  = (ITextEdit)component;
        	
        	// Only b.x and b.getRight() are read; they fix where the string starts and where the
        	// cursor line goes.
        	Rectangle b = textedit.getTextBounds();
        	    	
			// Centers one font line in the bounds; centerY 40 with a 12-pixel font gives textY 34.
			int textY = component.getBounds().getCenterY() - font.getHeight()/2;
			
			if(textedit.hasFocus())
			{
				if(skinFocused == null)
				{
		        	g.setColor(backgroundColorFocused);
		        	g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);		        	
				}
				else
				{	
	            	// The skin row is laid out by paintSkinRow: frame 0 on the left, frame 1
	            	// tiled, frame 2 on the right.
	            	Rendering2D.paintSkinRow(g, view, skinFocused, component.getBounds() );	
				}
			}
			else
			{
				if(skin == null)
				{
		        	g.setColor(backgroundColor);
		        	g.fillRect(component.getBounds().x, component.getBounds().y, component.getBounds().width, component.getBounds().height);		        	
				}
				else
				{	
					Rendering2D.paintSkinRow(g, view, skin, component.getBounds() );
				}
			}
			// Text clip is the view narrowed to the bounds less the horizontal margin on each side,
			// so text never covers the side margins nor leaves the view.
			g.clipRect( component.getBounds().x + horizontalMargin, component.getBounds().y, component.getBounds().width - horizontalMargin * 2, component.getBounds().height );
			g.setColor(textColor);
            g.setFont(font);
			// The string is anchored at its top-left, so textY is its top edge.
			g.drawString(textedit.getString(), b.x + horizontalMargin, textY, Graphics.LEFT | Graphics.TOP);
            
    		// The cursor needs both the cursor flag and focus; it is drawn margin pixels right of
    		// the text's right edge and spans one font height.
    		if(textedit.isCursor())
    			if(textedit.hasFocus())
    				g.drawLine(b.getRight() + horizontalMargin, textY, b.getRight() + horizontalMargin, textY + font.getHeight());
    		// Clearing the field here drops the reference to the component once painting ends.
    		textedit  = null;
        }
    }
    
    public int getBackgroundColor()
    {
        return backgroundColor;
    }
    
    public void setBackgroundColor( int backgroundColor )
    {
        this.backgroundColor = backgroundColor;
    }
    
    public Font getFont()
    {
        return font;
    }
    
    public void setFont( Font font )
    {
        this.font = font;
    }
    
    public int getHorizontalMargin()
    {
        return horizontalMargin;
    }
    
    public void setHorizontalMargin( int margin )
    {
        horizontalMargin = margin;
    }
    
    
    public Sprite getSkin()
    {
        return skin;
    }
    
    public void setSkin( Sprite skin )
    {
        this.skin = skin;
    }

	public int getBackgroundColorFocused() {
		return backgroundColorFocused;
	}

	public void setBackgroundColorFocused(int backgroundColorFocused) {
		this.backgroundColorFocused = backgroundColorFocused;
	}
	
	public Sprite getSkinFocused() {
		return skinFocused;
	}

	public void setSkinFocused(Sprite skinFocused) {
		this.skinFocused = skinFocused;
	}

    public int getTextColor()
    {
        return textColor;
    }
    
    public void setTextColor( int textEditColor )
    {
        this.textColor = textEditColor;
    }
  
    public Rectangle getMinBounds(Component component)
    {
        // Only the unfocused skin is used: the width is two frame widths for the end frames, or 0;
        // the height is the frame height, or twice the font height.
        return new Rectangle( 0, 0, (skin != null)? skin.getWidth() * 2: 0, (skin != null)? skin.getHeight(): font.getHeight() * 2 );
    }
}
