/*
 * Draws the score table: a flat background for the list, then one row per record with its
 * position, name, an optional local/external mark and a right-aligned score, plus separator lines
 * and wrapped error labels. This object is also its own list renderer, and it holds replaceable
 * sub-renderers for the dialog, the buttons, child dialogs and the virtual keyboard, along with
 * the colors and fonts. Both paint and getMinItemHeight call isScoreForTwoLines, so the height
 * given to a row matches the layout used to draw it. Changing itemFont or disablePOW affects both
 * of them.
 */
package sk.minotra.pow.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.IProgressBarRenderer;
import sk.minotra.gui.ITextEditRenderer;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogVirtualKeyboardRenderer;
import sk.minotra.gui.extra.impl.DefaultVirtualKeyboardRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultLabelRenderer;
import sk.minotra.gui.impl.DefaultProgressBarRenderer;
import sk.minotra.gui.impl.DefaultTextEditRenderer;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.gui.IDialogScoreTableRenderer;
import sk.minotra.pow.score.ScoreRecord;

public class DefaultDialogScoreTableRenderer implements IDialogScoreTableRenderer{
	
	/**
	 * Unless disablePOW is set, each name is followed by one of these marks: local records get
	 * STRING_MARK_LOC and all others get STRING_MARK_EXT.
	 */
	private static final String STRING_MARK_EXT = "(ext)";
	private static final String STRING_MARK_LOC = "(loc)";
	
	private Renderer dialogRenderer = null;
	
	private Renderer listRenderer = null;
	
	private DefaultButtonRenderer buttonRenderer = null;
	private DefaultButtonRenderer childDialogButtonRenderer = null;
		
	private Renderer childDialogRenderer = null;
	private IProgressBarRenderer childDialogProgressBarRenderer = null;
	private DefaultLabelRenderer childDialogLabelRenderer = null;
	private ITextEditRenderer childDialogsTextEditRenderer = null;
	private IDialogVirtualKeyboardRenderer virtualKeyboardRenderer = null;		
	
	/**
	 * Colors are 0xRRGGBB ints passed to Graphics.setColor. The focused variants apply only to the
	 * row that is its parent's current focus.
	 */
	private int backgroundItemColor = 0x333333;
	private int backgroundItemColorFocused =  0x666666;
	
	private int itemColor = 0xffffff;
	private int itemColorFocused = 0xff0f11;
	
	private int childDialogLabelColor = 0xffffff;
		
	private Component header = null;
	
	private Font itemFont;
	private boolean disablePOW;
		
	/**
	 * Keeps the local/external marks visible, since disablePOW is false.
	 */
	public DefaultDialogScoreTableRenderer(Font itemFont) {
		this( itemFont, false);
	}
	
	public DefaultDialogScoreTableRenderer(Font itemFont, boolean disablePOW) {
		this.itemFont = itemFont;
		this.disablePOW = disablePOW;
		
		dialogRenderer = new DefaultDialogRenderer();
		// The list is painted by this object, so getListRenderer returns this and paint must
		// handle both IList and IListItem components.
		listRenderer = this;
		buttonRenderer = new DefaultButtonRenderer();
		
		// Child dialogs start out sharing the same dialog renderer instance. A later
		// setDialogRenderer does not change childDialogRenderer.
		childDialogRenderer = dialogRenderer;
		childDialogLabelRenderer = new DefaultLabelRenderer();
		childDialogsTextEditRenderer = new DefaultTextEditRenderer(Font.getDefaultFont());
				
		buttonRenderer.setFont(Font.getDefaultFont());
		childDialogButtonRenderer = new DefaultButtonRenderer();
		childDialogButtonRenderer.setFont(Font.getDefaultFont());
		
		childDialogProgressBarRenderer = new DefaultProgressBarRenderer();
		childDialogLabelFont = Font.getDefaultFont();
		
		virtualKeyboardRenderer = new DefaultVirtualKeyboardRenderer();
	}
	
	public Component getHeader() {
		return header;
	}

	public void setHeader(Component header) {
		this.header = header;
	}

	/**
	 * No animation is used for any type: the length is 0.
	 */
	public short getAnimationLength(short animationType, Component component) {
		return 0;
	}

	/**
	 * The inner area is the container's full bounds, with no padding or border taken off.
	 */
	public Rectangle getInnerBounds(Component container) {
		return new Rectangle( container.getBounds() );
	}

	public void paint(Graphics g, Rectangle view, Component component) {
		// Clipping to the view discards anything drawn outside the visible region.
		g.setClip(view.x, view.y, view.width, view.height);
		
		// The list gets only a flat fill in backgroundItemColor, and rows paint over it.
		if(component instanceof IList) {			
			g.setColor(backgroundItemColor);
			g.fillRect(	component.getBounds().x, 
						component.getBounds().y, 						
						component.getBounds().width,
						component.getBounds().height);
		} else 
		if(component instanceof IListItem) {
			IListItem item = (IListItem)component;
			// score record row
			if(item.getComponentId() == IDialogScoreTable.COMP_ID_ITEM) {
				// Score rows carry their ScoreRecord as the user object. Any other object here
				// fails the cast.
				ScoreRecord record = (ScoreRecord)item.getUserObject();
			
				// A row is drawn as focused when it is the focus of its parent list.
				if( item.getParent().getFocus() == item ) {
					g.setColor(backgroundItemColorFocused);
				}else {
					g.setColor(backgroundItemColor);
				}				
				g.fillRect(	item.getBounds().x, 
							item.getBounds().y, 						
							item.getBounds().width,
							item.getBounds().height);
					
				
				if(component.getComponentId() == IDialogScoreTable.COMP_ID_ITEM) {					
					g.setFont(itemFont);

					if( item.getParent().getFocus() == item ) {
						g.setColor(itemColorFocused);
					}
					else {
						g.setColor(itemColor);
					}
					
					// In the two-line layout, the name goes on the line just above the row's
					// vertical center, and the mark and score go on the line starting at the
					// center. For a row at y=0 with height 40 and a font height of 12, the center
					// is 20, so the name is drawn at y=8 and the mark and score at y=20.
					if(isScoreForTwoLines(record, item.getBounds().width)){
						g.drawString(	record.pos + ": " + record.name, 							
								item.getBounds().x + 5,
								item.getBounds().getCenterY() - itemFont.getHeight(),								
								Graphics.TOP | Graphics.LEFT);
						
						if(!disablePOW) {
							// The x offset is the width of the position prefix, so the mark lines
							// up under the first character of the name.
							g.drawString(	record.isLocal?STRING_MARK_LOC:STRING_MARK_EXT, 							
									item.getBounds().x + 5 + itemFont.stringWidth(record.pos + ": "),
									item.getBounds().getCenterY() ,
									Graphics.TOP | Graphics.LEFT);
						}
						
						g.drawString(	record.scoreString, 							
								item.getBounds().getRight() - 5,
								item.getBounds().getCenterY(),								
								Graphics.TOP | Graphics.RIGHT);
					} else {
						// In the one-line layout, the text is centered vertically by subtracting
						// half the font height: with a center of 20 and a font height of 12, the
						// text top is at 14. The 5 px insets on the left and right match the 10 px
						// margin added in isScoreForTwoLines.
						g.drawString(	record.pos + ": " + record.name + ( disablePOW ? "" : " " + (record.isLocal?STRING_MARK_LOC:STRING_MARK_EXT) ), 							
								item.getBounds().x + 5,
								item.getBounds().getCenterY() - itemFont.getHeight()/2 ,								
								Graphics.TOP | Graphics.LEFT);
			
						g.drawString(	record.scoreString, 							
								item.getBounds().getRight() - 5,
								item.getBounds().getCenterY() - itemFont.getHeight()/2,								
								Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
			// separator line
			else if(item.getComponentId() == IDialogScoreTable.COMP_ID_ITEM_SEPARATOR){
					// A separator is a horizontal line in itemColor across the row's vertical
					// center.
					g.setColor(itemColor);
					g.drawLine(	item.getBounds().x, 
								item.getBounds().getCenterY(),						
								item.getBounds().getRight(),
								item.getBounds().getCenterY());
				
				
			} else
			// item wrapping another component
			if(item.getComponentId() == IDialogScoreTable.COMP_ID_LIST_ITEM_ERROR){
				// Error rows wrap another component, and only an ILabel is drawn. It uses the
				// label's own color, text and align anchor at its bounds origin; any other type
				// draws nothing.
				Component comp = (Component)item.getUserObject();
				if(comp instanceof ILabel){
					g.setColor(((ILabel)comp).getColor());
					g.drawString(	
							((ILabel)comp).getString(),
							comp.getBounds().x,
							comp.getBounds().y,
							((ILabel)comp).getAlign());	
				}								
			}
		}
	}
	
	public int getChildDialogLabelColor() {
		return childDialogLabelColor;
	}

	public void setChildDialogLabelColor(int childDialogLabelColor) {
		this.childDialogLabelColor = childDialogLabelColor;
	}
	
	public Font getChildDialogLabelFont() {
		return childDialogLabelFont;
	}

	public void setChildDialogLabelFont(Font childDialogLabelFont) {
		this.childDialogLabelFont = childDialogLabelFont;
	}

		
	public Renderer getChildDialogButtonRenderer() {
		return childDialogButtonRenderer;
	}

	public void setChildDialogButtonRenderer(
			DefaultButtonRenderer childDialogButtonRenderer) {
		this.childDialogButtonRenderer = childDialogButtonRenderer;
	}

	
	private Font childDialogLabelFont;
	
	public IDialogVirtualKeyboardRenderer getVirtualKeyboardRenderer() {
		return virtualKeyboardRenderer;
	}

	public void setVirtualKeyboardRenderer(
			IDialogVirtualKeyboardRenderer virtualKeyboardRenderer) {
		this.virtualKeyboardRenderer = virtualKeyboardRenderer;
	}


	

	public Renderer getDialogRenderer() {
		return dialogRenderer;
	}

	public void setDialogRenderer(Renderer dialogRenderer) {
		this.dialogRenderer = dialogRenderer;
	}

	public Renderer getButtonRenderer() {
		return buttonRenderer;
	}

	public void setButtonRenderer(DefaultButtonRenderer butttonRenderer) {
		this.buttonRenderer = butttonRenderer;
	}

	public Renderer getListRenderer() {
		return listRenderer;
	}
	
	/**
	 * The soft-key areas are a bottom strip one default-font line tall, and each is half the
	 * screen width minus 5. With SCREEN_WIDTH 240, the left area is x 0 width 115 and the right is
	 * x 125 width 115, which leaves a 10 px gap.
	 */
	public Rectangle getLeftButtonBounds(){
		return new Rectangle(0,ICanvas.SCREEN_HEIGHT - Font.getDefaultFont().getHeight(),
										ICanvas.SCREEN_WIDTH/2 -5, Font.getDefaultFont().getHeight());
	}
	
	public Rectangle getRightButtonBounds(){
		return new Rectangle(ICanvas.SCREEN_WIDTH/2 +5,ICanvas.SCREEN_HEIGHT - Font.getDefaultFont().getHeight(),
										ICanvas.SCREEN_WIDTH/2 -5, Font.getDefaultFont().getHeight());
	}
	

	public Renderer getChildDialogRenderer() {
		return childDialogRenderer;
	}

	public void setChildDialogRenderer(DefaultDialogRenderer childDialogsRenderer) {
		this.childDialogRenderer = childDialogsRenderer;
	}

	public Renderer getChildDialogLabelRenderer() {
		return childDialogLabelRenderer;
	}

	public void setChildDialogLabelRenderer(
			DefaultLabelRenderer childDialogsLabelRenderer) {
		this.childDialogLabelRenderer = childDialogsLabelRenderer;
	}

	public ITextEditRenderer getChildDialogTextEditRenderer() {
		return childDialogsTextEditRenderer;
	}

	public void setChildDialogTextEditRenderer(ITextEditRenderer renderer) {
		this.childDialogsTextEditRenderer = renderer;
	}

	public IProgressBarRenderer getChildDialogProgressBarRenderer() {
		return childDialogProgressBarRenderer;
	}

	public void setChildDialogProgressBarRenderer(
			IProgressBarRenderer childDialogProgressBarRenderer) {
		this.childDialogProgressBarRenderer = childDialogProgressBarRenderer;
	}

	/**
	 * Measures the whole one-line text plus 10 px of margin and asks whether it overflows the row.
	 * No gap between the mark and the score is counted. For example, with a width of 120 and text
	 * measuring 115, neededWidth is 125, which is more than 120, so the row uses two lines.
	 */
	private boolean isScoreForTwoLines(ScoreRecord record, int width) {
		int neededWidth = itemFont.stringWidth(
				record.pos + ": " + 
				record.name +
				( disablePOW ? "" : " " +
						(record.isLocal ? STRING_MARK_LOC : STRING_MARK_EXT) 
				) +
				record.scoreString ) + 10;
		return neededWidth > width;
	}
	
	/**
	 * Score rows take one or two item-font lines, depending on the item's current bounds width.
	 * Every other id, including separators and error rows, gets half a line. A row measured at one
	 * width and painted at another can get a layout that does not match its height.
	 */
	public int getMinItemHeight(IListItem item) {
		if(item.getComponentId() == IDialogScoreTable.COMP_ID_ITEM){
			ScoreRecord record = (ScoreRecord)item.getUserObject();
			return isScoreForTwoLines(record, item.getBounds().width) ? 2 * itemFont.getHeight() : itemFont.getHeight();
		} else {	
			return itemFont.getHeight() / 2;
		}
	}

	/**
	 * Sizing is delegated to dialogRenderer, so replacing it through setDialogRenderer changes the
	 * minimum bounds too.
	 */
	public Rectangle getMinBounds(Component component) {
		return dialogRenderer.getMinBounds(component);
	}

	public Font getItemFont() {
		return itemFont;
	}

	/**
	 * The font is read by both getMinItemHeight and paint, so changing it affects both row height
	 * and drawing.
	 */
	public void setItemFont(Font itemFont) {
		this.itemFont = itemFont;
	}

	public int getBackgroundItemColor() {
		return backgroundItemColor;
	}

	public void setBackgroundItemColor(int backgroundItemColor) {
		this.backgroundItemColor = backgroundItemColor;
	}

	public int getBackgroundItemColorFocused() {
		return backgroundItemColorFocused;
	}

	public void setBackgroundItemColorFocused(int backgroundItemColorFocused) {
		this.backgroundItemColorFocused = backgroundItemColorFocused;
	}

	public int getItemColor() {
		return itemColor;
	}

	public void setItemColor(int itemColor) {
		this.itemColor = itemColor;
	}

	public int getItemColorFocused() {
		return itemColorFocused;
	}

	public void setItemColorFocused(int itemColorFocused) {
		this.itemColorFocused = itemColorFocused;
	}
	
}
