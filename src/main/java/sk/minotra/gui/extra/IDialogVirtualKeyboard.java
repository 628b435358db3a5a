/*
 * Implements an on-screen keyboard dialog: a text edit strip above a container of one-character
 * key buttons and seven fixed system keys. Every button reports to the dialog itself. Its
 * actionPerformed edits the text field, toggles case, or swaps the key container between three
 * character tables. It forwards OK presses and non-action events to the listener the caller set.
 * After any layout change, calculateBounds sizes the dialog to four key rows plus the text strip
 * and frame, pins it to the bottom of the screen, and places each key by its component id and by
 * where its label sits in the current table.
 */
package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.BoundsManager;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/**
 * Virtual keyboard implementation
 */
public class IDialogVirtualKeyboard extends IDialog implements
		ActionListener, BoundsManager {
	/**
	 * Layout codes returned by getCurrentLayout; the switch key cycles through them 0, 1, 2, then
	 * back to 0.
	 */
	public final static int LAYOUT_DEFAULT = 0;
	public final static int LAYOUT_SPECIAL_CHARACTERS = 1;
	public final static int LAYOUT_NUMBERS = 2;

	/**
	 * Component ids that calculateBounds and actionPerformed dispatch on; every character key
	 * shares COMP_ID_BUTTON_CHAR, so those keys are told apart only by their label.
	 */
	public final static int COMP_ID_CONTAINER_LAYOUT = 1;
	public final static int COMP_ID_BUTTON_CHAR = 2;
	public final static int COMP_ID_BUTTON_SHIFT = 3;
	public final static int COMP_ID_BUTTON_SPACE = 4;
	public final static int COMP_ID_BUTTON_KEYBOARD_SWITCH = 5;
	public final static int COMP_ID_BUTTON_DELETE = 6;
	public final static int COMP_ID_BUTTON_OK = 7;
	public final static int COMP_ID_BUTTON_LEFT = 8;
	public final static int COMP_ID_BUTTON_RIGHT = 9;
	public final static int COMP_ID_EDITTEXT = 10;

	/**
	 * Each string is one keyboard row and each char one key label. Row 0 of a table sets the key
	 * width for that layout, and rows 1 and 2 may be shorter. Every table needs at least three
	 * rows, because row 2 is read to place the arrow keys.
	 */
	private final static String defaultCharacters[] = { "qwertyuiop",
			"asdfghjkl", "zxcvbnm" };
	private final static String specialCharacters[] = { ".,?!'\"^-@:",
			";/()_#+=%", "&*<>[]\\" };
	private final static String numbersCharacters[] = { "1234", "5678", "90" };

	/**
	 * Each keyboard's own table; its constructor sets it to the default table. Layout checks
	 * compare it by reference against the three tables above.
	 */
	private String currentCharacters[];

	private IDialogVirtualKeyboardRenderer virtualKeyboardRenderer;
	/**
	 * Listener supplied by the caller through setActionListener; it receives OK presses and every
	 * non-action event, since the dialog's own listener slot holds this object.
	 */
	private ActionListener populateActionListener;

	private ITextEdit textField;

	private Container containerLayout;

	/**
	 * Applied when a character key is typed, not to the key labels; on toggle only the shift key's
	 * own label changes.
	 */
	private boolean upperCase = false;
	private int editTextLength;
	private short editTextType;

	public IDialogVirtualKeyboard(IDialogVirtualKeyboardRenderer renderer,
			Graphics g, int editTextLength, short editTextType) {
		super(renderer, g);
		// Must go through super: the overridden setActionListener would store this in
		// populateActionListener instead of registering it with the dialog.
		super.setActionListener(this);
		setBoundsManager(this);
		virtualKeyboardRenderer = renderer;
		this.editTextLength = editTextLength;
		this.editTextType = editTextType;
		// The table must be set before calculateBounds runs, since it reads the table to size and
		// place the keys.
		currentCharacters = defaultCharacters;
		// init creates textField and containerLayout, which the layout builder and calculateBounds
		// both use, so it must run first.
		init();
		initDefaultLayout(containerLayout);
		calculateBounds(this);
	}

	@Override
	public void setActionListener(ActionListener actionListener) {
		populateActionListener = actionListener;
	}

	@Override
	public ActionListener getActionListener() {
		// Callers asking for the listener get this dialog, not the one stored by
		// setActionListener.
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
			int id = e.getComponent().getComponentId();
			switch (id) {
			case COMP_ID_BUTTON_CHAR:
				// The key label is a one-character String; with upper case on, it is upper-cased
				// before taking char 0. For example, label "q" types 'Q', while labels such as "1"
				// or "@" are unchanged.
				textField
						.addChar(upperCase ? ((String) ((IImage) e
								.getComponent()).getImage()).toUpperCase()
								.charAt(0) : ((String) ((IImage) e
								.getComponent()).getImage()).charAt(0));
				break;
			case COMP_ID_BUTTON_SPACE:
				textField.addChar(' ');
				break;
			case COMP_ID_BUTTON_DELETE:
				textField.deleteChar();
				break;
			case COMP_ID_BUTTON_LEFT:
				textField.moveCursorLeft();
				break;
			case COMP_ID_BUTTON_RIGHT:
				textField.moveCursorRight();
				break;
			case COMP_ID_BUTTON_SHIFT:
				// Relabels the shift key itself, e.g. "abc" to "ABC", and repaints only that key;
				// character key labels stay as built.
				upperCase = !upperCase;
				if (upperCase) {
					((IImage) e.getComponent()).setImage((((String) ((IImage) e
							.getComponent()).getImage()).toUpperCase()));
				} else {
					((IImage) e.getComponent()).setImage((((String) ((IImage) e
							.getComponent()).getImage()).toLowerCase()));
				}
				e.getComponent().asapRepaint();
				break;
			case COMP_ID_BUTTON_KEYBOARD_SWITCH: {
				// The next layout is built in a fresh container, then swapped for the old one and
				// all bounds recomputed, since key count and widths differ per table.
				Container newContainer = new Container(getRenderer(),
						getGraphics());
				// Read before currentCharacters is reassigned, giving the cycle default to special
				// to numbers to default.
				switch (getCurrentLayout()) {
				case LAYOUT_DEFAULT:
					initSpecialCharactersLayout(newContainer);
					currentCharacters = specialCharacters;
					break;
				case LAYOUT_SPECIAL_CHARACTERS:
					initNumbersLayout(newContainer);
					currentCharacters = numbersCharacters;
					break;
				case LAYOUT_NUMBERS:
					initDefaultLayout(newContainer);
					currentCharacters = defaultCharacters;
					break;
				default:
					break;
				}
				this.remove(containerLayout);
				containerLayout = newContainer;
				this.add(containerLayout);
				// Needed because the newly created buttons have no bounds until calculateBounds
				// places them.
				calculateBounds(this);
				break;
			}
			case COMP_ID_BUTTON_OK:
				invokeEvent(populateActionListener, ActionEvent.ACTION_PERFORMED);
				break;
			default:
				break;
			}
		} else {
			// Events other than ACTION_PERFORMED pass straight through to the caller's listener
			// with their original event code.
			invokeEvent(populateActionListener, e.getEvent());
		}
	}

	/**
	 * Initialize the virtual keyboard
	 */
	private void init() {
		// The text strip is added before the key container, so it is the dialog's first child.
		textField = new ITextEdit(virtualKeyboardRenderer
				.getTextEditRenderer(), editTextType, editTextLength);
		textField.setComponentId(COMP_ID_EDITTEXT);
		this.add(textField);

		containerLayout = new Container(virtualKeyboardRenderer, getGraphics());
		containerLayout.setComponentId(COMP_ID_CONTAINER_LAYOUT);
		this.add(containerLayout);
	}

	/**
	 * Return the current keyboard layout
	 * 
	 * @return current keyboard layout
	 */
	private int getCurrentLayout() {
		// Compares by reference against the three static tables, so any other array value counts
		// as LAYOUT_DEFAULT.
		return currentCharacters == specialCharacters ? LAYOUT_SPECIAL_CHARACTERS
				: (currentCharacters == numbersCharacters ? LAYOUT_NUMBERS
						: LAYOUT_DEFAULT);
	}

	/**
	 * Initialize the default layout- Abc
	 * 
	 * @param container -the container of the layout
	 */
	private void initDefaultLayout(Container container) {
		// Builds one IImage button per character, row by row, then appends the system keys; the
		// three init*Layout methods differ only in the table they read.
		for (int i = 0; i < defaultCharacters.length; i++) {
			for (int j = 0; j < defaultCharacters[i].length(); j++) {
				IImage button = new IImage(virtualKeyboardRenderer
						.getButtonRenderer(), false);
				button.setComponentId(COMP_ID_BUTTON_CHAR);
				button
						.setImage(new String(new char[] { defaultCharacters[i]
								.charAt(j) }));
				button.setActionListener(this);
				container.add(button);
			}
		}
		addSystemKeys(container);
	}

	/**
	 * Initialize the special characters layout
	 * 
	 * @param container
	 */
	private void initSpecialCharactersLayout(Container container) {
		for (int i = 0; i < specialCharacters.length; i++) {
			for (int j = 0; j < specialCharacters[i].length(); j++) {
				IImage button = new IImage(virtualKeyboardRenderer
						.getButtonRenderer(), false);
				button.setComponentId(COMP_ID_BUTTON_CHAR);
				button.setImage(new String(new char[] { specialCharacters[i]
						.charAt(j) }));
				button.setActionListener(this);
				container.add(button);
			}
		}
		addSystemKeys(container);
	}

	/**
	 * Initialize the numbers layout
	 * 
	 * @param container
	 */
	private void initNumbersLayout(Container container) {
		for (int i = 0; i < numbersCharacters.length; i++) {
			for (int j = 0; j < numbersCharacters[i].length(); j++) {
				IImage button = new IImage(virtualKeyboardRenderer
						.getButtonRenderer(), false);
				button.setComponentId(COMP_ID_BUTTON_CHAR);
				button.setImage(new String(new char[] { numbersCharacters[i]
						.charAt(j) }));
				button.setActionListener(this);
				container.add(button);
			}
		}
		addSystemKeys(container);
	}

	/**
	 * Adds the keys that are used for switching the keyboard and for deleting
	 * characters, etc
	 * 
	 * @param container
	 */
	private void addSystemKeys(Container container) {
		// componentsIds and text are paired by index, so both arrays must keep the same length and
		// order.
		int componentsIds[] = { COMP_ID_BUTTON_SHIFT, COMP_ID_BUTTON_SPACE,
				COMP_ID_BUTTON_KEYBOARD_SWITCH, COMP_ID_BUTTON_DELETE,
				COMP_ID_BUTTON_OK, COMP_ID_BUTTON_LEFT, COMP_ID_BUTTON_RIGHT };
		// the space button gets no text
		String text[] = { "abc", null, ".,@", "del", "OK", "<-", "->" };
		for (int i = 0; i < componentsIds.length; i++) {
			IImage button = new IImage(virtualKeyboardRenderer.getButtonRenderer(),
					false);
			button.setComponentId(componentsIds[i]);
			button.setActionListener(this);
			button.setImage(text[i]);
			container.add(button);
		}
	}

	@Override
	public void calculateBounds(Container container) {
		// The dialog is centred horizontally at the renderer's fixed width; the full screen height
		// set here is provisional and replaced below.
		setBounds(new Rectangle((ICanvas.SCREEN_WIDTH / 2)
				- (virtualKeyboardRenderer.getDialogWidth() / 2), 0,
				virtualKeyboardRenderer.getDialogWidth(), ICanvas.SCREEN_HEIGHT));
		Rectangle textEditStripMinBounds = virtualKeyboardRenderer
				.getTextEditRenderer().getMinBounds(textField);
		Rectangle buttonCharMinBounds = virtualKeyboardRenderer
				.getButtonRenderer().getMinBounds(getComponentById(COMP_ID_BUTTON_CHAR));
		// Height is four key rows (three character rows plus the system row), the text strip, and
		// the height the dialog renderer's minimum bounds report. Example: 30 px keys, a 20 px
		// strip and a 10 px frame give 150 px, so y becomes SCREEN_HEIGHT - 150.
		getBounds().height = buttonCharMinBounds.height * 4
				+ textEditStripMinBounds.height
				+ virtualKeyboardRenderer.getDialogRenderer().getMinBounds(
						this).height;
		getBounds().y = ICanvas.SCREEN_HEIGHT - getBounds().height;
		Rectangle dialogInnerBounds = virtualKeyboardRenderer
				.getDialogRenderer().getInnerBounds(this);

		textField.setBounds(new Rectangle(dialogInnerBounds.x,
				dialogInnerBounds.y, dialogInnerBounds.width,
				textEditStripMinBounds.height));

		// The key container fills the inner area below the text strip; keys are then placed from
		// its bottom edge upward.
		containerLayout.setBounds(new Rectangle(dialogInnerBounds.x, textField
				.getBounds().getBottom(), dialogInnerBounds.width,
				dialogInnerBounds.height - textField.getBounds().height));

		// Only IImage children are positioned, each by its component id; anything else keeps its
		// bounds.
		for (int i = 0; i < containerLayout.getComponents().size(); i++) {
			Component comp = (Component) containerLayout.getComponents()
					.elementAt(i);
			if (comp instanceof IImage) {
				switch (comp.getComponentId()) {
				case COMP_ID_BUTTON_CHAR:
					calculateButtonCharPosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_SHIFT:
					calculateButtonShiftPosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_SPACE:
					calculateButtonSpacePosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_KEYBOARD_SWITCH:
					calculateButtonSwitchPosition((IImage) comp,
							dialogInnerBounds, buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_DELETE:
					calculateButtonDeletePosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_OK:
					calculateButtonOkPosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_LEFT:
					calculateButtonLeftPosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				case COMP_ID_BUTTON_RIGHT:
					calculateButtonRightPosition((IImage) comp, dialogInnerBounds,
							buttonCharMinBounds.height);
					break;
				default:
					break;
				}
			}
		}
	}

	private void calculateButtonCharPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int col = 0, row = 0;
		// Key width is the dialog width over the length of row 0 of the current table, truncated.
		// For example, 240 / 10 = 24 px for the default and special tables, and 240 / 4 = 60 px
		// for numbers.
		int width = (virtualKeyboardRenderer.getDialogWidth() / currentCharacters[0]
				.length());
		// Row is the first row whose string contains the label, and col is its index there; e.g.
		// "f" is found in row 1 at col 3.
		for (int i = 0; i < currentCharacters.length; i++) {
			col = currentCharacters[i].indexOf((String) button.getImage());
			if (col != -1) {
				row = i;
				break;
			}
		}
		// Rows stack upward from the container bottom: row 0 starts 4 key heights up, row 1 at 3
		// and row 2 at 2, leaving the lowest row for system keys. Rows 1 and 2 shift right by half
		// a key except on the numbers layout. For example, "f" at 24 px sits 3*24+12 = 84 px past
		// the inner left edge.
		switch (row) {
		case 0:
			button.setBounds(new Rectangle(containerBounds.x + col * width, containerBounds.getBottom()
					- buttonHeight * 4, width, buttonHeight));
			break;
		case 1:
			button.setBounds(new Rectangle(containerBounds.x + col * width
					+ (currentCharacters == numbersCharacters ? 0 : width / 2),
					containerBounds.getBottom() - buttonHeight * 3, width,
					buttonHeight));
			break;
		case 2:
			button.setBounds(new Rectangle(containerBounds.x + col * width
					+ (currentCharacters == numbersCharacters ? 0 : width / 2),
					containerBounds.getBottom() - buttonHeight * 2, width,
					buttonHeight));
			break;
		}
	}

	private void calculateButtonLeftPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / currentCharacters[0]
				.length());
		// Left and right sit in row 2, just after its last character key. Example: "zxcvbnm" at 24
		// px puts left 7*24+12 = 180 past the inner left edge and right 204; "90" at 60 px puts them
		// 120 and 180 past it.
		int xOffset = currentCharacters[2].length() * width
				+ (currentCharacters == numbersCharacters ? 0 : width / 2);
		int y = containerBounds.getBottom() - buttonHeight * 2;
		button.setBounds(new Rectangle(containerBounds.x + xOffset, y, width, buttonHeight));
	}

	private void calculateButtonRightPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / currentCharacters[0]
				.length());
		// One key width right of the left arrow, in the same row.
		int xOffset = (currentCharacters[2].length() + 1) * width
				+ (currentCharacters == numbersCharacters ? 0 : width / 2);
		int y = containerBounds.getBottom() - buttonHeight * 2;
		button.setBounds(new Rectangle(containerBounds.x + xOffset, y, width, buttonHeight));
	}

	private void calculateButtonShiftPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		// System keys are sized from the default table on every layout, so they keep one width,
		// e.g. 24 px, and each spans two keys.
		int width = (virtualKeyboardRenderer.getDialogWidth() / defaultCharacters[0]
				.length());
		// The bottom row runs left to right: shift at 0, switch at 2, space at 4, delete at 6 and
		// OK at 8 key widths, filling 10 widths.
		button.setBounds(new Rectangle(containerBounds.x, containerBounds.getBottom()
				- buttonHeight, width * 2, buttonHeight));
	}

	private void calculateButtonSwitchPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / defaultCharacters[0]
				.length());
		button.setBounds(new Rectangle(containerBounds.x + width * 2, containerBounds.getBottom()
				- buttonHeight, width * 2, buttonHeight));
	}

	private void calculateButtonSpacePosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / defaultCharacters[0]
				.length());

		button.setBounds(new Rectangle(containerBounds.x + width * 4, containerBounds.getBottom()
				- buttonHeight, width * 2, buttonHeight));
	}

	private void calculateButtonDeletePosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / defaultCharacters[0]
				.length());

		button.setBounds(new Rectangle(containerBounds.x + width * 6, containerBounds.getBottom()
				- buttonHeight, width * 2, buttonHeight));
	}

	private void calculateButtonOkPosition(IImage button,
			Rectangle containerBounds, int buttonHeight) {
		int width = (virtualKeyboardRenderer.getDialogWidth() / defaultCharacters[0]
				.length());

		button.setBounds(new Rectangle(containerBounds.x + width * 8, containerBounds.getBottom()
				- buttonHeight, width * 2, buttonHeight));
	}

	/**
	 * Check if the virtual keyboard is in upper case
	 * 
	 * @return true - upper case, false otherwise
	 */
	public boolean isUpperCase() {
		return upperCase;
	}

	/**
	 * Set if typed characters are to be in upper case
	 * 
	 * @param upperCase
	 */
	public void setUpperCase(boolean upperCase) {
		// Changes only the flag; the shift key's label is not updated to match.
		this.upperCase = upperCase;
	}

	/**
	 * Return the text that is edited 
	 * 
	 * @return text that is edited  
	 */
	public String getString() {
		return textField.getString();
	}

	/**
	 * Set the text that is edited
	 * 
	 * @param text				the text
	 */
	public void setString(String text) {
		// Goes straight to the text field built in init with the constructor's length and type.
		textField.setString(text);
	}

}
