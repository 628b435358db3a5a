/*
 * Implements a keypad text field with multi-tap entry, an optional password mask and an optional
 * prefix autocomplete list. handleKey maps a digit key code through keys to the same index in
 * chars. It then either cycles the character before the cursor or inserts a new one through
 * addChar, while other keys move the cursor, delete or shift focus. The animation tick delivered
 * to actionPerformed blinks the cursor and, for passwords, masks the newest character once
 * keyPressDelay has passed. When a RecordStore is set, each digit press rebuilds an IList of
 * stored strings that start with the current text and adds it to the parent below the field;
 * selecting an entry replaces the text and removes the list.
 */
package sk.minotra.gui;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public class ITextEdit extends Component implements ActionListener {
    /**
     * Milliseconds between cursor visibility toggles on the animation tick.
     */
    public int cursorBlinkDelay = 500;
    /**
     * Milliseconds in which a repeated press of the same key cycles instead of inserting; also the
     * wait after the last press before the newest password character is masked.
     */
    public int keyPressDelay = 1500;
    /**
     * Displayed text; in password mode the characters before the cursor are overwritten with '*'
     * while passString holds the real text.
     */
    private StringBuffer string = null;
    private StringBuffer passString = null;
    // key codes of the digit keys 1..9 and 0, in the same order as chars
    private int[] keys = {8, 9, 10, 11, 12, 13, 14, 15, 16, 7};
    /**
     * For each entry of keys, the characters that key cycles through, in order; stays null for any
     * type other than text, password and number.
     */
    public String[] chars = null;
    /**
     * Index into keys of the last digit pressed, or -1 when the next press must insert.
     */
    private int lastKeyIndex;
    /**
     * Position within chars[lastKeyIndex] of the character currently before the cursor.
     */
    private int charIndex;
    /**
     * Insertion index, kept between 0 and string.length().
     */
    private int cursorPosition = 0;
    private int maxLenght;
    private long lastKeyPressed = 0;
    private long changeCursorTime = 0;
    private boolean cursor = true;
    private boolean upperCase = false;
    /**
     * Width is the pixel width of the text before the cursor; x is the horizontal scroll offset of
     * the text.
     */
    private Rectangle textBounds = new Rectangle();
    public int deleteKey = ICanvas.FN_KEY_C;
    private short type;
    private RecordStore rsAutoComplete = null;
    private int autoCompleteListComponentId = 0;
    private int autoCompleteItemComponentId = 0;
    private int maxAutoCompleteListHeight = -1;
    private IList autoCompleteList = null;
    private ITextEditRenderer textEditRenderer = null;
    
    public ITextEdit(ITextEditRenderer renderer, short type, int lenght) {
        super(renderer);
        this.textEditRenderer = renderer;
        string = new StringBuffer(lenght);
        this.maxLenght = lenght;
        this.type = type;
        
        // Password falls through to the text table.
        switch(type) {
        case TYPE_PASSWORD:
            passString = new StringBuffer(lenght);
        case TYPE_TEXT:
            chars = new String[]{".,?!'\"1-@:;/()_#+=%&*<>[]\\","abc2","def3","ghi4","jkl5","mno6","pqrs7","tuv8","wxyz9"," 0"};
            break;
        case TYPE_NUMBER:
            chars = new String[]{"1","2","3","4","5","6","7","8","9","0"};    
            break;
        default:
            break;
        }
        
        // Registers the field itself for the animation ticks that drive blinking and masking;
        // super is needed because setAnimationListener is overridden below.
        super.setAnimationListener(this);
    }
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
    }
    public short getType() {
        return type;
    }
    public void setType(short type) {
        this.type = type;
    }
    public RecordStore getRsAutoComplete() {
        return rsAutoComplete;
    }
    public int getMaxAutoCompleteListHeight() {
        return maxAutoCompleteListHeight;
    }
    public void setMaxAutoCompleteListHeight(int maxAutoCompleteListHeight) {
        this.maxAutoCompleteListHeight = maxAutoCompleteListHeight;
    }
    /**
     * Set autoComplete function
     * @param rs - RecordStore which contains AutoCompleteItem entries
     * @param listComponentId - componentId associated with item selection
     * @param itemComponentId - componentId associated with each list item
     */
    public void setAutoComplete(RecordStore rs, int listComponentId, int itemComponentId) {
        this.rsAutoComplete = rs;
        this.autoCompleteListComponentId = listComponentId;
        this.autoCompleteItemComponentId = itemComponentId;
    }
    
    private ActionListener populateAnimationListener;
    /**
     * Stores an outside listener; actionPerformed passes animation events on to it.
     */
    public void setAnimationListener(ActionListener listener) {
        this.populateAnimationListener = listener;
    }
    
    public void actionPerformed(ActionEvent e) {
        // ACTION_PERFORMED handles selection from the autocomplete list and is not forwarded;
        // every other event reaches populateAnimationListener.
        switch(e.getEvent()) {
        case ActionEvent.ACTION_PERFORMED:
            // an item of the autocomplete list was selected
            if(rsAutoComplete != null && e.getComponent().getComponentId() == autoCompleteListComponentId) {
                // The focused list item's user object becomes the field's whole content, with the
                // cursor at its end.
                setString((String)((Container)e.getComponent()).getFocus().getUserObject());
                getParent().remove(autoCompleteList);
                autoCompleteList = null;
                
                // Dialog ancestors redraw their background so the area the list covered is
                // cleared.
                setRepaintBackground();
            }
            break;
        case ActionEvent.ACTION_ON_DEFAULT_ANIMATION:
            // Toggles the cursor once cursorBlinkDelay has passed since the last toggle or
            // resetCursor.
            if(changeCursorTime + cursorBlinkDelay < System.currentTimeMillis()) {
                changeCursorTime = System.currentTimeMillis();
                cursor = !cursor;
                asapRepaint();
            }
            // With keyPressDelay 1500, typing 'a' at time 0 leaves "a" visible until the first
            // tick after 1500, which turns it into "*".
            if(lastKeyPressed + keyPressDelay < (System.currentTimeMillis())  && (passString != null) && string.length() > 0 && cursorPosition > 0 && string.charAt(cursorPosition - 1) != '*') {
                fillStars(cursorPosition);
                calculateTextBounds();
                asapRepaint();
            }
        // No break above, so the tick also reaches populateAnimationListener.
        default:
            invokeEvent(populateAnimationListener, e.getEvent());
            break;
        }
    }
    /**
     * Walks every ancestor and asks each IDialog among them to repaint its background.
     */
    private void setRepaintBackground() {
        Component c = this;
        
        while(c.getParent() != null) {
            if(c.getParent() instanceof IDialog) {
                ((IDialog)c.getParent()).asapRepaintBackground();
            }
            c = c.getParent();
        }
    }
    public void closeAutocompleteList() {
        if(autoCompleteList != null) {
            getParent().remove(autoCompleteList);
            autoCompleteList = null;
            setRepaintBackground();
        }
    }
    /**
     * Returns whether the key was handled.
     */
    public boolean handleKey(short event, int keyCode, int action) {
        boolean consumed = false;
        int index = 0;
        if(event == KEY_RELEASED_EVENT) return consumed;
        
        if((index = existInArray(keys, keyCode)) > -1) {
            consumed = true;
            // The same key pressed again within keyPressDelay replaces the character before the
            // cursor instead of inserting one. For example, three presses of "abc2" give 'c', a
            // fourth gives '2' and a fifth wraps to 'a'. Cursor moves, deletes and presses that find
            // the field full set lastKeyIndex to -1, so the next press inserts rather than cycles.
            if(lastKeyPressed + keyPressDelay >= (System.currentTimeMillis()) && index == lastKeyIndex) {
                charIndex++;
                if(charIndex == chars[index].length()) { charIndex = 0; }
                string.setCharAt(cursorPosition - 1, chars[index].charAt(charIndex));
                if(passString != null) {
                    passString.setCharAt(cursorPosition - 1, chars[index].charAt(charIndex));
                }
               
            } else {
                charIndex = 0;
                int length = string.length();
                addChar(chars[index].charAt(charIndex));
                // Unchanged length means addChar refused the character because the field is full.
                if(string.length() == length) index = -1;
            }
            lastKeyIndex = index;
            // Number fields never record the press time, so the cycle test stays false and each
            // press inserts its digit.
            if(type != TYPE_NUMBER)
                lastKeyPressed = System.currentTimeMillis();
            if(rsAutoComplete != null) {
                try {
                    // Each digit press discards the previous list before a new one is built from
                    // the updated text.
                    closeAutocompleteList();
                    // Matches are records whose string begins with the current text, sorted by
                    // string; false asks the enumeration not to track later store changes.
                    RecordEnumeration e = rsAutoComplete.enumerateRecords(new AutoCompleteItemFilter(string.toString()), new AutoCompleteItemSorter(), false);
                    if(e.numRecords() > 0) {
                        autoCompleteList = new IList(getRenderer(), getParent().getGraphics());
                        autoCompleteList.setComponentId(autoCompleteListComponentId);
                        
                        autoCompleteList.setActionListener(this);
                        // The list starts one pixel under the field, at its width, with zero
                        // height until its items are measured.
                        autoCompleteList.setBounds(new Rectangle(getBounds().x,getBounds().getBottom() + 1, getBounds().width, 0));
                        autoCompleteList.setSuppresContainerView(true);
                        autoCompleteList.setSuperScrollByItem(true);
                        
                        AutoCompleteItem acItem = new AutoCompleteItem();
                        
                        byte[] record;
                        int id;
                        IListItem lastitem = null;
                        IListItem firstItem = null;
                        int height;
                        while(e.hasNextElement()) {
                            id = e.nextRecordId();
                            record = rsAutoComplete.getRecord(id);
                            acItem.deserialize(record);
                            lastitem = autoCompleteList.addItem(acItem.string, new Rectangle(0, 0, 0, textEditRenderer.getFont().getHeight()), autoCompleteItemComponentId, true, true);
                            if(firstItem == null) firstItem = lastitem;
                            
                            // Where the renderer reports a positive inner height for an item, that
                            // height replaces the font height and the item positions are
                            // recomputed.
                            intersectBounds = getRenderer().getInnerBounds(lastitem);
                            if(intersectBounds != null && intersectBounds.height > 0) {
                                
                                lastitem.getBounds().height = intersectBounds.height;
                                autoCompleteList.recalculateItemsBounds(0);    
                            }
                        }
                        intersectBounds = getRenderer().getInnerBounds(autoCompleteList);
                        
                        // List height is the span from the first item's top to the last item's
                        // bottom, minus the renderer's inner height for the list. For example,
                        // items at y 0 and 12, each 12 high, with an inner height of 2 give 24 - 2
                        // = 22.
                        height = intersectBounds.height * -1;     
                        height += lastitem.getBounds().getBottom() - firstItem.getBounds().y;
                            
                        autoCompleteList.getBounds().height = height;
                        getParent().add(autoCompleteList);
                    }
                } catch (Exception e) {}
            }   
        } else if(keyCode == deleteKey) {
            deleteChar();
            consumed = true;
        } else if(action == 20) {
            // Action 20 moves focus forward and 19 backward within the parent; 21 and 22 move the
            // cursor.
            getParent().transferFocus();
            consumed = true;
        } else if(action == 19) {
            getParent().transferFocusBackward();
            consumed = true;
        }
        else if(action == 21) {
            moveCursorLeft();
            consumed = true;
        } else if(action == 22) {
            moveCursorRight();
            consumed = true;
        }
        // star key toggles upper/lower case
        else if(keyCode == 18) {
            upperCase = !upperCase;   
            // The toggle leaves consumed false, so nothing is recalculated or repainted and the
            // caller sees the key as unhandled; strings without letters stay as they are.
            for(int i = 0; i < chars.length; i++) {
            	chars[i] = (upperCase ? chars[i].toUpperCase() : chars[i].toLowerCase());
            }
        }
        // Every handled key restarts the blink with the cursor shown.
        if(consumed) {
            calculateTextBounds();
            resetCursor();
            asapRepaint();
        }
        
        return consumed;
    }
    
    /**
     * Overwrites display positions 0 to cursorPosition - 1 with '*'; passString is untouched.
     */
    private void fillStars(int cursorPosition) {
        for(int i = 0; i < cursorPosition; i++) {
            string.setCharAt(i, '*');
        }
    }
    /**
     * With 10 characters, -3 becomes 0 and 15 becomes 10; unlike the move methods it neither
     * repaints nor ends a multi-tap cycle.
     */
    public void setCursorPosition(int p) {
        if(p < 0) p = 0;
        else if(p > string.length()) p = string.length();
        cursorPosition = p;
        calculateTextBounds();
        resetCursor();
    }
    /**
     * Even at the start of the text the multi-tap cycle ends, so the next digit inserts.
     */
    public void moveCursorLeft() {
        if(cursorPosition >= 1) {
            cursorPosition--;
        }
        lastKeyIndex = -1;
        calculateTextBounds();
        resetCursor();
        asapRepaint();
    }
    public void moveCursorRight() {
        if(cursorPosition < string.length()) {
            cursorPosition++;
        }
        lastKeyIndex = -1;
        calculateTextBounds();
        resetCursor();
        asapRepaint();
    }

    /**
     * Scratch rectangle shared by calculateTextBounds, getTextBounds and the autocomplete code;
     * each use overwrites it with fresh renderer bounds.
     */
    Rectangle intersectBounds;
    /**
     * Scrolls textBounds.x so the cursor stays inside the inner width. For example, with an inner
     * width of 100, a 130 px prefix at x 0 gives x = -30. Deleting down to 20 px then puts the
     * right edge at -10, so x becomes 80, which is clamped to 0.
     */
    private void calculateTextBounds() {
        if(textBounds != null) {
            intersectBounds = getRenderer().getInnerBounds(this);
            
            if(cursorPosition > 0 && string != null) {
                textBounds.width = textEditRenderer.getFont().stringWidth(string.toString().substring(0, cursorPosition));
            } else {
                textBounds.width = 0;
            }
            
            if(textBounds.getRight() < 0) {
                textBounds.x = intersectBounds.width - textBounds.width;
                if(textBounds.x > 0) {
                    textBounds.x = 0;    
                }
                
            }
            if(textBounds.getRight() > intersectBounds.width) {
                textBounds.x = intersectBounds.width - textBounds.width;
            }
            
        }
    }
    /**
     * Shows the cursor and restarts its blink period, so it stays solid right after any edit.
     */
    private void resetCursor() {
        changeCursorTime = System.currentTimeMillis();
        cursor = true;
    }
    
    /**
     * Linear search returning the first index of value, or -1.
     */
    private int existInArray(int[] array, int value) {
        int i;
        for(i = 0; i < array.length; i++) {
            if(array[i] == value) return i;
        }
        return -1;
    }
    public void addChar(char c) {
        // This keeps at most maxLenght characters; a length of 10 allows 10.
        if(string.length() < maxLenght) {
            string.insert(cursorPosition, c);
            
            // The plain character is already in string; only the characters before it are starred,
            // so the newest one stays readable until the animation tick masks it.
            if(passString != null) {
                fillStars(cursorPosition);
                passString.insert(cursorPosition, c);
            }
            
            cursorPosition++;
            calculateTextBounds();
            resetCursor();
            asapRepaint();
        }
    }
    /**
     * Removes the character before the cursor from both buffers; at position 0 nothing is removed,
     * but the view still refreshes and the cycle ends.
     */
    public void deleteChar() {
        if(cursorPosition >= 1) {
            cursorPosition--;
            string.deleteCharAt(cursorPosition);
            if(passString != null)
                passString.deleteCharAt(cursorPosition);
        }
        calculateTextBounds();
        resetCursor();
        asapRepaint();
        lastKeyIndex = -1;
    }
    
    public boolean isFocusable() { return true; }
    
    public String getString() { return string.toString(); }
    /**
     * passString is created only for TYPE_PASSWORD.
     */
    public String getPasswordString() { return passString.toString(); }
    /**
     * Replaces the buffers and puts the cursor after the text, so a password shows as all stars.
     * Text longer than maxLenght is kept whole, since a StringBuffer grows past its initial
     * capacity; addChar then refuses further characters.
     */
    public void setString(String text) { 
        string = new StringBuffer(maxLenght);
        if(type == TYPE_PASSWORD)
            passString = new StringBuffer(maxLenght);
        if(text != null && !text.equals("")) {
            string.append(text);
            cursorPosition = text.length();
            if(passString != null) {
                fillStars(cursorPosition);
                passString.append(text);
            }
        } else cursorPosition = 0;
        calculateTextBounds();
    }
    public boolean isCursor() { return cursor; }
    public int getCursorPosition() { return cursorPosition; }
    
    /**
     * Builds the result from textBounds and the origin of the renderer's inner bounds, refreshing
     * intersectBounds on the way.
     */
    public Rectangle getTextBounds() {
        intersectBounds = getRenderer().getInnerBounds(this);
        return new Rectangle(textBounds, intersectBounds.x, intersectBounds.y);}
    
    /**
     * Accepts records whose string starts with the typed text, case-sensitively. An empty text
     * matches every record, and a record that fails to deserialize is left out.
     */
    class AutoCompleteItemFilter implements RecordFilter 
    {
        AutoCompleteItem acItem = new AutoCompleteItem();
        String filter;
        public AutoCompleteItemFilter(String filter) {
            this.filter = filter; 
        }
        public boolean matches(byte[] candidate) {
            try {
                acItem.deserialize(candidate);
                if(acItem.string.startsWith(filter)) return true;
            } catch (Exception e) {}
            return false;
        }
    }
    /**
     * Orders records by String.compareTo of their strings; a pair that fails to deserialize
     * compares as 0.
     */
    class AutoCompleteItemSorter implements RecordComparator 
    {
        AutoCompleteItem acItem1 = new AutoCompleteItem();
        AutoCompleteItem acItem2 = new AutoCompleteItem();
        
        public AutoCompleteItemSorter() { }
        
        public int compare(byte[] rec1, byte[] rec2) {
            int i = 0;
            try {
                acItem1.deserialize(rec1);
                acItem2.deserialize(rec2);
                i = acItem1.string.compareTo(acItem2.string);
            } catch (Exception e) {}
            return i;
        }
    }
    
    /**
     * Passed to the constructor to pick the key character table and whether passString is kept.
     */
    public static final short TYPE_TEXT = 0;
    public static final short TYPE_NUMBER = 1;
    public static final short TYPE_PASSWORD = 2;
}
