/*
 * Shows one or more score tables in a full-screen dialog and, unless online functions are
 * disabled, lets the player send local scores or refresh a table over a ScoreConnection. A table
 * is shown as an IList whose items are the table's records, and moving between tables slides the
 * old list out and the new one in. The right button opens modal child dialogs: user/password
 * entry, then a progress dialog whose Runnable (SendProcess or UpdateProcess) runs on its own
 * thread, and an error dialog if that fails. Every child component reports back to
 * actionPerformed, which dispatches on component id, and calculateBounds lays out each dialog
 * again by the same ids.
 */
package sk.minotra.pow.gui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.BoundsManager;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.IList;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.IProgressBar;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.gui.util.TextFormater;
import sk.minotra.gui.util.TextFormaterHelper;
import sk.minotra.pow.Connection;
import sk.minotra.pow.score.ScoreConnection;
import sk.minotra.pow.score.ScoreRecord;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.rms.RMSConnect;

/**
 * The dialog is its own action listener, bounds manager, list renderer and rich-text helper. Each
 * callback switches on the component id of its argument, so the COMP_ID values below must stay
 * distinct.
 */
public class IDialogScoreTable extends IDialog implements ActionListener, BoundsManager, TextFormaterHelper, Renderer{
	
	/** static. */
	public static final int ANIMATION_SCROLL_LENGTH = 5;
	/**
	 * Component ids used by actionPerformed, calculateBounds, paint and getAnimationLength to tell
	 * components apart. Child components are found again with getComponentById.
	 */
	public static final int COMP_ID_BUTTON_CANCEL = 11;
	public static final int COMP_ID_BUTTON_LEFT = 3;
	public static final int COMP_ID_BUTTON_OK = 10;
	public static final int COMP_ID_BUTTON_RIGHT = 4;
	public static final int COMP_ID_CONTAINER_LIST = 0;
	public static final int COMP_ID_DIALOG_GETUSERPASS = 5;
	public static final int COMP_ID_DIALOG_INVALID_PASSWORD = 16;
	public static final int COMP_ID_DIALOG_PROGRESS = 13;
	public static final int COMP_ID_DIALOG_UNEXPECTED_ERROR = 19;
	public static final int COMP_ID_EDIT_PASSWORD = 9;
	public static final int COMP_ID_EDIT_USERNAME = 8;
	public static final int COMP_ID_HEADER = 20;
	public static final int COMP_ID_ITEM = 1;
	public static final int COMP_ID_ITEM_SEPARATOR = 2;
	public static final int COMP_ID_LABEL_PASSWORD = 7;
	public static final int COMP_ID_LABEL_SENDING = 14;
	public static final int COMP_ID_LABEL_USERNAME = 6;
	public static final int COMP_ID_LIST_ERROR = 17;
	public static final int COMP_ID_LIST_ITEM_ERROR = 18;
	public static final int COMP_ID_PROGRESSBAR = 15;
	public static final int COMP_ID_VIRTUAL_KEYBOARD = 12;
	/**
	 * Keys passed to rBundle.getHashedString to get the localized texts from STRING_RES. The
	 * *_SHORT keys are used once a button is clamped to half the screen width.
	 */
	private static final int STRING_BACK = 1;
	private static final int STRING_BACK_SHORT = 12;
	private static final int STRING_CANCEL = 7;
	private static final int STRING_MSG_INVALID_PASSWORD = 10;
	private static final int STRING_MSG_UNEXPECTED_ERROR = 11;
	private static final int STRING_OK = 6;
	private static final int STRING_PASSWORD = 5;
	/**
	 * Resource path that the constructor passes to ResourceBundle.
	 */
	public static final String STRING_RES = "/sk/minotra/pow/gui/pow.csr";
	private static final int STRING_SEND = 3;
	private static final int STRING_SENDING = 8;
	private static final int STRING_SEND_SHORT = 14;
	private static final int STRING_UPDATE = 2;
	private static final int STRING_UPDATE_SHORT = 13;
	private static final int STRING_UPDATING = 9;
	private static final int STRING_USERNAME = 4;
	/**
	 * Bottom-left button. It always exists, and its ACTION_PERFORMED is forwarded to
	 * populateActionListener.
	 */
	private IImage buttonLeft;
	/**
	 * Bottom-right Send/Update button. It is null when disablePOW is true, which is why every use
	 * of it is guarded by that flag.
	 */
	private IImage buttonRight;

	/**
	 * Rich-text tag prefixed to error messages; TextFormater reads it through this class's
	 * TextFormaterHelper methods.
	 */
	private static final String DLG_ALIGN = "[aCT]";

	private static final String DLG_FONT = "[f1]";
	/**
	 * List currently shown for the active table. It is replaced on every createList call, while an
	 * outgoing list may still sit in the dialog until its hide animation ends.
	 */
	private IList listTable;
	/** context. */
	private ActionListener populateActionListener;
	
	/**
	 * Optional text appended to the right button's Update label.
	 */
	private String postfixRightFnButton;
	/**
	 * Optional text prepended to the left button's Back label.
	 */
	private String prefixLeftFnButton;
	
	/**
	 * All tables that can be shown. It stays null until setTable or setTables is called, and
	 * getActiveTable returns null in that case.
	 */
	private ScoreTable [] tables = null;
	
	/**
	 * Index into tables of the table shown now; SendProcess and UpdateProcess are given
	 * tables[tableIndex].
	 */
	private int tableIndex = 0;
	
	/** online score functions disabled. */
	private boolean disablePOW = false;
	/**
	 * Supplies every renderer, font, colour and the optional header used by this dialog and its
	 * child dialogs.
	 */
	private IDialogScoreTableRenderer scoreTableRenderer;
	/** connection. */
	private ScoreConnection con;
	/** localization. */
	private ResourceBundle rBundle;
	
	/**
	 * disablePOW is stored before initForm because initForm decides from it whether to build the
	 * right button. rBundle must exist too, since both button labels come from it. The connection
	 * is only created when online functions are enabled, so con stays null otherwise.
	 */
	public IDialogScoreTable(MIDlet midlet, IDialogScoreTableRenderer renderer, Graphics g, boolean disablePOW) {
		super(renderer.getDialogRenderer(), g);
		scoreTableRenderer = renderer;
		// setActionListener is overridden below, so this only sets populateActionListener to this
		// dialog until a caller installs its own listener.
		setActionListener(this);
		this.disablePOW = disablePOW;
		if (!disablePOW) {
			con = new ScoreConnection();
		}
		rBundle = new ResourceBundle(midlet, STRING_RES);
		setBoundsManager(this);
		initForm();
	}
	
	/**
	 * Convenience constructor with online score functions enabled.
	 */
	public IDialogScoreTable(MIDlet midlet, IDialogScoreTableRenderer renderer, Graphics g) {
		this(midlet,  renderer, g ,false);
	}
	
	public boolean isPOWDisabled() {
		return disablePOW;
	}
	
	/**
	 * The left label is rebuilt as prefix plus the Back text, with a null prefix treated as empty.
	 * The buttons are then laid out again, because the label width decides their size.
	 */
	public void setPrefixLeftFnButton(String prefixLeftFnButton) {
		this.prefixLeftFnButton = prefixLeftFnButton;
		this.buttonLeft.setImage( (this.prefixLeftFnButton == null ? "" : this.prefixLeftFnButton )  +rBundle.getHashedString(STRING_BACK));
		calculateFormBounds();
	}
	
	/**
	 * Ignored when online functions are disabled, since buttonRight was never created. Otherwise
	 * the label becomes the Update text plus the postfix.
	 */
	public void setPostfixRightFnButton(String posfixRightFnButton) {
		if (!disablePOW) {
			postfixRightFnButton = posfixRightFnButton;
			buttonRight.setImage(rBundle.getHashedString(STRING_UPDATE) + (postfixRightFnButton == null ? "" : postfixRightFnButton));
			calculateFormBounds();
		}
	}
	
	@Override
	public void setActionListener(ActionListener listener) {
		populateActionListener = listener;
	}
	
	public ScoreTable getActiveTable() {
		return tables == null ? null : tables[tableIndex];
	}
	
	public int getActiveTableIndex() {
		return tableIndex;
	}
	
	/**
	 * An index at or past tables.length is ignored. A valid index rebuilds the list with
	 * orientation 0, so the old list is removed at once and nothing slides.
	 */
	public void setActiveTableIndex(int index) {
		if (tables != null && index < tables.length) {
			tableIndex = index;
			createList(tables[tableIndex], 0);
		}
	}
	
	/**
	 * Wraps a single table in a one-element array. With one table createList always removes the
	 * old list and getAnimationLength returns 0, so there is no slide.
	 */
	public void setTable(ScoreTable table) {
		tables = new ScoreTable[] {table};
		tableIndex=0;
		createList(tables[tableIndex], 0);
	}
	
	/**
	 * Shows the first table of the given array, which is read at index 0 and so needs at least one
	 * element.
	 */
	public void setTables(ScoreTable[] tables) {
		this.tables = tables;
		tableIndex=0;
		createList(tables[tableIndex], 0);
	}
	
	@Override
	public void setBounds(Rectangle bounds) {
		// Any resize of the dialog lays out the buttons, the header and the list again through
		// calculateBounds.
		super.setBounds(bounds);
		calculateBounds(this);
	}
	
	@Override
	public void calculateBounds(Container container) {
		if (container == this) {
			calculateFormBounds();
			calculateListBounds();
		} else if (container.getComponentId() == COMP_ID_DIALOG_GETUSERPASS) {
			calculateUserPassDialogBounds(container);
		} else if (container.getComponentId() == COMP_ID_DIALOG_PROGRESS) {
			calculateProgressDialogBounds(container);
		} else if (container.getComponentId() == COMP_ID_DIALOG_INVALID_PASSWORD || container.getComponentId() == COMP_ID_DIALOG_UNEXPECTED_ERROR) {
			calculateErrorDialogBounds(container);
		}
	}
	
	/**
	 * Creates the left button always and the right button only when online, then adds the
	 * renderer's header if there is one. Bounds are computed here once; calculateFormBounds skips
	 * the header until the dialog itself has bounds.
	 */
	private void initForm() {
		buttonLeft = new IImage( scoreTableRenderer.getButtonRenderer() );
		buttonLeft.setComponentId(COMP_ID_BUTTON_LEFT);
		buttonLeft.setSuppresContainerView(true);
		buttonLeft.setImage( (this.prefixLeftFnButton == null ? "" : this.prefixLeftFnButton )  +rBundle.getHashedString(STRING_BACK));
		buttonLeft.setActionListener(this);
		add(buttonLeft);
		setButtonLeftFunction(buttonLeft);
		if (!disablePOW) {
			buttonRight = new IImage( scoreTableRenderer.getButtonRenderer() );
			buttonRight.setComponentId(COMP_ID_BUTTON_RIGHT);
			buttonRight.setSuppresContainerView(true);
			buttonRight.setImage(rBundle.getHashedString(STRING_UPDATE) + (postfixRightFnButton == null ? "" : postfixRightFnButton));
			buttonRight.setActionListener(this);
			add(buttonRight);
			setButtonRightFunction(buttonRight);
		}
		if (scoreTableRenderer.getHeader() != null) {
			add(scoreTableRenderer.getHeader());
		}
		calculateFormBounds();	
	}
	
	/**
	 * Places both buttons on the bottom screen edge at their minimum size. A button wider than
	 * half the screen is clamped to SCREEN_WIDTH/2 and given its short label. When both exist,
	 * they end up with the same width, the larger of the two. Example on a 240 px screen: left 80
	 * px and right 150 px; right is clamped to 120, left is widened to 120, and right.x = 240 -
	 * 120 = 120.
	 */
	public void calculateFormBounds() {
		Rectangle minBounds = buttonLeft.getRenderer().getMinBounds(buttonLeft);
		minBounds.y = ICanvas.SCREEN_HEIGHT - minBounds.height;
		buttonLeft.setBounds(minBounds);
		if (buttonLeft.getBounds().width > ICanvas.SCREEN_WIDTH/2) {
			buttonLeft.getBounds().width = ICanvas.SCREEN_WIDTH/2;
			buttonLeft.setImage(rBundle.getHashedString(STRING_BACK_SHORT));
		}
		if (!disablePOW ) {
			minBounds = buttonRight.getRenderer().getMinBounds(buttonRight);
			if (minBounds.width > ICanvas.SCREEN_WIDTH/2) {
				minBounds.width = ICanvas.SCREEN_WIDTH/2;
				// The short label for the right button depends on the focused record: Send if it
				// is a local unsent record, otherwise Update. Update is also used while there is
				// no list, no focus, or a focus without a record, such as during initForm.
				buttonRight.setImage( 
						listTable == null || listTable.getFocus() == null || listTable.getFocus().getUserObject() == null  ?
								rBundle.getHashedString(STRING_UPDATE_SHORT)
						: (isForSend((ScoreRecord)listTable.getFocus().getUserObject())  ? 
								rBundle.getHashedString(STRING_SEND_SHORT) 
								: rBundle.getHashedString(STRING_UPDATE_SHORT) ));
			}
			if (minBounds.width > buttonLeft.getBounds().width) {
				buttonLeft.getBounds().width = minBounds.width;
			} else {
				minBounds.width = buttonLeft.getBounds().width;
			}
			minBounds.x = ICanvas.SCREEN_WIDTH - minBounds.width;
			minBounds.y = ICanvas.SCREEN_HEIGHT - minBounds.height;
			buttonRight.setBounds(minBounds);
		}
		// header
		if (getBounds() != null) {
			Rectangle innerBounds = scoreTableRenderer.getDialogRenderer().getInnerBounds(this);
		if (scoreTableRenderer.getHeader() != null) {
			scoreTableRenderer.getHeader().setBounds(new Rectangle(innerBounds.x, innerBounds.y,innerBounds.width, scoreTableRenderer.getHeader().getRenderer().getMinBounds(scoreTableRenderer.getHeader()).height ));
		}
		}
	}
	
	/**
	 * Builds a fresh list for the given table and adds it to the dialog. When there is a single
	 * table or orientation 0, the previous list is removed here. Otherwise it is kept so it can
	 * play its hide animation, and actionPerformed removes it on ACTION_ON_FINISH_HIDE_ANIMATION.
	 */
	private void createList(ScoreTable table, int scrollOrientation) {
		if (tables.length == 1 || scrollOrientation == 0) {
			if (listTable != null) {
				remove(listTable);
			}
		}
		// The list uses this dialog as its renderer, so its paint calls end in paint below. The
		// zero rectangle is only a placeholder until calculateListBounds runs.
		listTable = new IList(this, getGraphics());
		listTable.setBounds(new Rectangle(0, 0, 0, 0));
		listTable.setComponentId(COMP_ID_CONTAINER_LIST);
		listTable.setActionListener(this);
		listTable.setAnimationListener(this);
		listTable.setSuperScrollByItem(true);
		listTable.setNumericArrow(true);
		// create list
		int i;
		for (i = 0; i < tables.length; i++) {
			if (tables[i] == table) {
				listTable.setUserObject(new Integer(i));
				break;
			}
		}
		boolean addedSeparator = false;
		for (i = 0; i < table.getCount(); i++) {
			// A separator goes before the first record whose pos is larger than its 1-based row.
			// For example, rows 1 to 5 hold positions 1 to 5 and row 6 holds position 12, so the
			// separator is inserted once before row 6. Any later gaps get no separator.
			if (table.getScore(i).pos > (i + 1) && !addedSeparator) {
				listTable.addItem(null, new Rectangle(0, 0, 0, 0), COMP_ID_ITEM_SEPARATOR,false, true);
				addedSeparator = true;
			}
			listTable.addItem(table.getScore(i), new Rectangle(0, 0, 0, 0), COMP_ID_ITEM, true, true);
		}
		add(listTable);
		// The list's final user object is the scroll direction (negative, zero or positive), which
		// updateScroll casts to Integer and reads.
		listTable.setUserObject(new Integer(scrollOrientation));
		calculateListBounds();
	}
	
	/**
	 * The list fills the dialog's inner area below the header, or the whole inner area when there
	 * is no header or it has no bounds yet. Items are laid out, measured with the renderer's
	 * minimum heights, given the spare height shared out evenly, and laid out again. Finally the
	 * list is offset for its current animation step.
	 */
	private void calculateListBounds() {
		Rectangle innerBounds = 	scoreTableRenderer.getDialogRenderer().getInnerBounds(this);
		if (listTable != null) {
			if (scoreTableRenderer.getHeader() != null && scoreTableRenderer.getHeader().getBounds() != null ) {
				listTable.setBounds(new Rectangle(innerBounds.x,scoreTableRenderer.getHeader().getBounds().getBottom(), innerBounds.width, innerBounds.height - scoreTableRenderer.getHeader().getBounds().height));
			} else {
				listTable.setBounds(new Rectangle(innerBounds));
			}
			listTable.recalculateItemsBounds(0);
			int size = listTable.getComponents().size();
			int i;
			int itemsHeight = 0;
			for (i = 0; i < size; i++) {
				itemsHeight += scoreTableRenderer.getMinItemHeight((IListItem) listTable.getComponents().elementAt(i));
			}
			int heightAlign = 0;
			// Only positive spare space is shared, and never for an empty list, so the division
			// cannot be by zero. Example: list height 200 and six items of 30 px give 20 spare; 20
			// / 6 = 3, so each item gets 33 px and 2 px stay unused.
			if (size > 0 && listTable.getBounds().height > itemsHeight) {
				heightAlign = (listTable.getBounds().height - itemsHeight) / listTable.getComponents().size();
			}
			// finalna velkost zoznamu
			for (i = 0; i < size; i++) {
				IListItem item = (IListItem) listTable.getComponents().elementAt(i);
				item.getBounds().x = listTable.getBounds().x;
				listTable.updateItemHeight(i, scoreTableRenderer.getMinItemHeight(item) + heightAlign);
			}
			listTable.recalculateItemsBounds(0);
			updateScroll(listTable, listTable.getAnimationStep());
		}
	}
	
	/**
	 * Modal dialog asking for a user name and password for sending the given record. The record is
	 * kept as the dialog's user object so the OK handler can get it back. Selecting either edit
	 * opens the virtual keyboard through actionPerformed. Bounds are computed before showModal,
	 * and the edits are prefilled with the record's name and stored password, or an empty string
	 * when no password is stored.
	 */
	private void showUserPassDialog(ScoreRecord record) {
		// create dialog
		IDialog dlg = new IDialog(scoreTableRenderer.getChildDialogRenderer(), getGraphics());
		dlg.setComponentId(COMP_ID_DIALOG_GETUSERPASS);
		dlg.setActionListener(this);
		dlg.setUserObject(record);
		// username
		ILabel label = new ILabel(scoreTableRenderer.getChildDialogLabelRenderer());
		label.setComponentId(COMP_ID_LABEL_USERNAME);
		label.setFont(scoreTableRenderer.getChildDialogLabelFont());
		label.setString(rBundle.getHashedString(STRING_USERNAME));
		label.setColor(scoreTableRenderer.getChildDialogLabelColor());
		dlg.add(label);
		// password
		label = new ILabel(scoreTableRenderer.getChildDialogLabelRenderer());
		label.setComponentId(COMP_ID_LABEL_PASSWORD);
		label.setFont(scoreTableRenderer.getChildDialogLabelFont());
		label.setString(rBundle.getHashedString(STRING_PASSWORD));
		label.setColor(scoreTableRenderer.getChildDialogLabelColor());
		dlg.add(label);
		// username
		ITextEdit usernameEdit = new ITextEdit(scoreTableRenderer.getChildDialogTextEditRenderer(), ITextEdit.TYPE_TEXT, 24);
		usernameEdit.setComponentId(COMP_ID_EDIT_USERNAME);
		usernameEdit.setActionListener(this);
		dlg.add(usernameEdit);	
		// password
		ITextEdit passwordEdit = new ITextEdit(scoreTableRenderer.getChildDialogTextEditRenderer(), ITextEdit.TYPE_PASSWORD, 24);
		passwordEdit.setComponentId(COMP_ID_EDIT_PASSWORD);
		passwordEdit.setActionListener(this);
		dlg.add(passwordEdit);
		// cancel button
		IImage button =  new IImage(scoreTableRenderer.getChildDialogButtonRenderer(), true);
		button.setComponentId(COMP_ID_BUTTON_CANCEL);
		button.setActionListener(this);
		button.setImage(rBundle.getHashedString(STRING_CANCEL));
		dlg.add(button);
		// ok button
		button =  new IImage(scoreTableRenderer.getChildDialogButtonRenderer(), true);
		button.setComponentId(COMP_ID_BUTTON_OK);
		button.setActionListener(this);
		button.setImage(rBundle.getHashedString(STRING_OK));
		dlg.add(button);
		// show dialog
		calculateUserPassDialogBounds(dlg);
		usernameEdit.setString(record.name);
		passwordEdit.setString(record.pass == null ? "" : record.pass);
		getCanvas().showModal(dlg);
	}
	
	/**
	 * Called by initialize dialog and dialog management for resize.
	 * @param dlg
	 */
	public void calculateUserPassDialogBounds(Container dlg) {
		// Layout starts from full-screen bounds so the renderer's inner and minimum bounds can be
		// measured. The width and height of getMinBounds are then used as the size taken by the
		// dialog frame.
		dlg.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH,ICanvas.SCREEN_HEIGHT));
		Rectangle parentInnerBounds = scoreTableRenderer.getInnerBounds(this);
		Rectangle dialogInnerBounds = scoreTableRenderer.getChildDialogRenderer().getInnerBounds(dlg);
		Rectangle dialogBounds = scoreTableRenderer.getChildDialogRenderer().getMinBounds(dlg);
		Rectangle buttonBounds = scoreTableRenderer.getChildDialogButtonRenderer().getMinBounds(dlg.getComponentById(COMP_ID_BUTTON_OK));
		int leftButtonMinWidth = scoreTableRenderer.getChildDialogButtonRenderer().getMinBounds(dlg.getComponentById(COMP_ID_BUTTON_CANCEL)).width;
		// The dialog is at least two buttons wide, plus a button-height gap if that still fits,
		// and it widens to the parent's inner width minus the frame. In that case the button width
		// is derived again. Example: parent inner 220, frame 10, buttons 60x20. Width 120, then
		// 140 because 140 < 210, then 210; buttonWidth = (210 - 10 - 20) / 2 = 90.
		int buttonWidth = Math.max(buttonBounds.width, leftButtonMinWidth );
		int dialogWidth = buttonWidth * 2;
		if (buttonBounds.height+dialogWidth < parentInnerBounds.width-dialogBounds.width) {
			dialogWidth = dialogWidth + buttonBounds.height;
		}
		if (dialogWidth < parentInnerBounds.width-dialogBounds.width) {
			dialogWidth = parentInnerBounds.width-dialogBounds.width;
			buttonWidth = (dialogWidth-dialogBounds.width - buttonBounds.height)/2;
		}
		// set dialog bounds
		dlg.getBounds().width = dialogWidth;
		dialogInnerBounds = scoreTableRenderer.getChildDialogRenderer().getInnerBounds(dlg);
		int dialogHeight=0;
		// Labels and edits are stacked top to bottom. Each one starts at the bottom of the one
		// before it, and its height is added to dialogHeight.
		Rectangle minBounds;
		{
			// username label
			ILabel label = (ILabel) dlg.getComponentById(COMP_ID_LABEL_USERNAME);
			label.setFont(scoreTableRenderer.getChildDialogLabelFont());
			minBounds = scoreTableRenderer.getChildDialogLabelRenderer().getMinBounds(label);
			label.setBounds(new Rectangle(dialogInnerBounds.x, dialogInnerBounds.y, dialogInnerBounds.width, minBounds.height));
			dialogHeight += minBounds.height;
		}
		{
			// username text edit
			ITextEdit edit = (ITextEdit) dlg.getComponentById(COMP_ID_EDIT_USERNAME);
			minBounds = scoreTableRenderer.getChildDialogTextEditRenderer().getMinBounds(edit);
			edit.setBounds(new Rectangle(dialogInnerBounds.x, dlg.getComponentById(COMP_ID_LABEL_USERNAME).getBounds().getBottom(), dialogInnerBounds.width, minBounds.height));
			dialogHeight += minBounds.height;
		}
		{
			// password label
			ILabel label = (ILabel) dlg.getComponentById(COMP_ID_LABEL_PASSWORD);
			label.setFont(scoreTableRenderer.getChildDialogLabelFont());
			minBounds = scoreTableRenderer.getChildDialogLabelRenderer().getMinBounds(label);
			label.setBounds(new Rectangle(dialogInnerBounds.x, dlg.getComponentById(COMP_ID_EDIT_USERNAME).getBounds().getBottom(), dialogInnerBounds.width, minBounds.height));
			dialogHeight += minBounds.height;
		}
		{
			// password text edit
			ITextEdit edit = (ITextEdit) dlg.getComponentById(COMP_ID_EDIT_PASSWORD);
			minBounds = scoreTableRenderer.getChildDialogTextEditRenderer().getMinBounds(edit);
			edit.setBounds(new Rectangle(dialogInnerBounds.x, dlg.getComponentById(COMP_ID_LABEL_PASSWORD).getBounds().getBottom(), dialogInnerBounds.width, minBounds.height));
			dialogHeight += minBounds.height;
		}
		{
			// cancel and ok buttons
			IImage button = (IImage) dlg.getComponentById(COMP_ID_BUTTON_CANCEL);
			button.setBounds(new Rectangle(dialogInnerBounds.x, dlg.getComponentById(COMP_ID_EDIT_PASSWORD).getBounds().getBottom(), buttonWidth, buttonBounds.height));
			button = (IImage) dlg.getComponentById(COMP_ID_BUTTON_OK);
			// The OK button is right-aligned inside the frame while the dialog is still at x 0,
			// before the move below.
			button.setBounds(new Rectangle(dialogWidth-buttonWidth-dialogBounds.width/2-1, dlg.getComponentById(COMP_ID_EDIT_PASSWORD).getBounds().getBottom(), buttonWidth, buttonBounds.height));
			dialogHeight += buttonBounds.height;
		}
		dialogHeight+=dialogBounds.height;
		dlg.getBounds().height = dialogHeight;
		// Centers the finished dialog on the parent's inner area by moving it by the difference of
		// their centers.
		dlg.move(parentInnerBounds.getCenterX() - dlg.getBounds().getCenterX(), parentInnerBounds.getCenterY() - dlg.getBounds().getCenterY());
	}
	
	/**
	 * Show progress dialog.
	 * @param text Text which is displayed above progress bar.
	 * @param process Object of type Runnable which runs the progress. 
	 */
	private void showProgressDialog(String text, Object process) {
		// The Runnable is stored as the dialog's user object. actionPerformed starts it on a new
		// Thread when the dialog reports ACTION_ON_FINISH_SHOW_ANIMATION, so the work begins only
		// after the dialog is fully shown.
		IDialog dlg = new IDialog(scoreTableRenderer.getChildDialogRenderer(),	getGraphics());
		dlg.setComponentId(COMP_ID_DIALOG_PROGRESS);
		dlg.setAnimationListener(this);
		dlg.setUserObject(process);
		ILabel label = new ILabel(scoreTableRenderer.getChildDialogLabelRenderer());
		label.setComponentId(COMP_ID_LABEL_SENDING);
		label.setFont(scoreTableRenderer.getChildDialogLabelFont());
		label.setString(text);
		label.setColor(scoreTableRenderer.getChildDialogLabelColor());
		dlg.add(label);
		IProgressBar progressBar = new IProgressBar(scoreTableRenderer.getChildDialogProgressBarRenderer());
		progressBar.setComponentId(COMP_ID_PROGRESSBAR);
		progressBar.start();
		dlg.add(progressBar);
		calculateProgressDialogBounds(dlg);
		getCanvas().showModal(dlg);
	}
	
	/**
	 * Called by showProgressDialog and dialog management for resize.
	 * @param dlg
	 */
	private void calculateProgressDialogBounds(Container dlg) {
		// The dialog is as wide as the parent's inner width minus the frame, or wider if the label
		// needs it: label width plus frame. Its height is frame plus label plus progress bar. It
		// is centered on this dialog's outer bounds, and the bar is started again on each layout.
		Rectangle innerBounds = scoreTableRenderer.getDialogRenderer().getInnerBounds(this);
		dlg.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		Rectangle dialogInnerBounds = scoreTableRenderer.getChildDialogRenderer().getInnerBounds(dlg);
		Rectangle dialogBounds = scoreTableRenderer.getChildDialogRenderer().getMinBounds(dlg);
		int height = dialogBounds.height;
		// label
		ILabel label = (ILabel) dlg.getComponentById(COMP_ID_LABEL_SENDING);
		Rectangle minBounds = scoreTableRenderer.getChildDialogLabelRenderer().getMinBounds(label);
		if (minBounds.width > innerBounds.width - dialogBounds.width) {
			dlg.getBounds().width = minBounds.width + dialogBounds.width;
		} else {
			dlg.getBounds().width = innerBounds.width - dialogBounds.width;
		}
		dialogInnerBounds = scoreTableRenderer.getChildDialogRenderer().getInnerBounds(dlg);
		label.setBounds(new Rectangle(dialogInnerBounds.x, dialogInnerBounds.y, dialogInnerBounds.width, minBounds.height));
		height += minBounds.height;
		// progress bar
		IProgressBar progressBar = (IProgressBar) dlg.getComponentById(COMP_ID_PROGRESSBAR);
		minBounds = scoreTableRenderer.getChildDialogProgressBarRenderer().getMinBounds(progressBar);
		progressBar.setBounds(new Rectangle(dialogInnerBounds.x, label.getBounds().getBottom(), dialogInnerBounds.width, minBounds.height));
		height += minBounds.height;
		// center bounds
		dlg.getBounds().height = height;
		progressBar.start();
		dlg.move(getBounds().getCenterX() - dlg.getBounds().getCenterX(), getBounds().getCenterY() - dlg.getBounds().getCenterY());
	}
	
	/**
	 * Hides the top modal, which is the progress dialog. On success it also hides any open
	 * user/password dialog, so the user returns to the table. Both callers in this class pass
	 * false.
	 */
	private void hideProgressDialog(boolean error) {
		getCanvas().hideLastModal();
		if (!error) {
			if (getCanvas().getModal(COMP_ID_DIALOG_GETUSERPASS) != null) {
				getCanvas().getModal(COMP_ID_DIALOG_GETUSERPASS).setVisible(false);
			}
		}
	}
	
	/**
	 * First hides the top modal, which is the progress dialog when a process fails. It then shows
	 * a dialog with only an OK button. The message is kept as the user object and shown by
	 * calculateErrorDialogBounds for the unexpected-error case.
	 */
	private void showErrorDialog(int dialogId, String message) {
		getCanvas().hideLastModal();
		IDialog dialog = new IDialog(scoreTableRenderer.getChildDialogRenderer(), getCanvas().getRootContainer().getGraphics());
		dialog.setComponentId(dialogId);
		dialog.setUserObject(message);
		dialog.setActionListener(this);
		IImage button =  new IImage(scoreTableRenderer.getChildDialogButtonRenderer(), true);
		button.setComponentId(COMP_ID_BUTTON_OK);
		button.setActionListener(this);
		button.setImage(rBundle.getHashedString(STRING_OK));
		dialog.add(button);
		calculateErrorDialogBounds(dialog);
		getCanvas().showModal(dialog);
	}
	
	private void calculateErrorDialogBounds(Container dlg) {
		// The dialog takes this dialog's x and width and the full screen height. The OK button is
		// centered horizontally at the bottom of the inner area, and the message list fills the
		// space above it.
		dlg.setBounds(new Rectangle(getBounds().x, 0, getBounds().width, ICanvas.SCREEN_HEIGHT));
		Rectangle dialogInnerBounds = scoreTableRenderer.getChildDialogRenderer().getInnerBounds(dlg);
		// button
		IImage button = (IImage) dlg.getComponentById(COMP_ID_BUTTON_OK);
		Rectangle buttonBounds = scoreTableRenderer.getChildDialogButtonRenderer().getMinBounds(button);
		button.setBounds(new Rectangle(getBounds().getCenterX() - buttonBounds.width/2, dialogInnerBounds.getBottom() - buttonBounds.height, buttonBounds.width, buttonBounds.height));
		// message
		String text = DLG_FONT + DLG_ALIGN;
		switch (dlg.getComponentId()) {
			case COMP_ID_DIALOG_INVALID_PASSWORD:
				text += rBundle.getHashedString(STRING_MSG_INVALID_PASSWORD);
				break;
			case COMP_ID_DIALOG_UNEXPECTED_ERROR:
				// String concatenation turns a null message into "(null)", so this line works even
				// when the exception had no message.
				text += rBundle.getHashedString(STRING_MSG_UNEXPECTED_ERROR) + "\n(" + dlg.getUserObject() + ")";
				break;
		}
		TextFormater tf = new TextFormater(this);
		Vector items = tf.prepareRichTextItems(text.toCharArray(), dialogInnerBounds.width);
		// Any message list from an earlier layout is removed first, so a resize does not stack a
		// second list in the dialog.
		if (dlg.getComponentById(COMP_ID_LIST_ERROR) != null) {
			dlg.remove(dlg.getComponentById(COMP_ID_LIST_ERROR));
		}
		IList helpList = new IList(scoreTableRenderer, getCanvas().getRootContainer().getGraphics());
		helpList.setComponentId(COMP_ID_LIST_ERROR);
		dialogInnerBounds.height = dialogInnerBounds.height - buttonBounds.height;
		helpList.setBounds(new Rectangle(dialogInnerBounds));
		helpList.setActionListener(this);
		for (int i = 0; i < items.size(); i++) {
			helpList.addItem(items.elementAt(i), ((Component) items.elementAt(i)).getBounds(), COMP_ID_LIST_ITEM_ERROR, false, true);
		}
		// Shrinks the list and the dialog to fit the text and moves the button up. Example: last
		// item bottom 130 and button y 280 give resize 150, so all three move up by 150. The
		// dialog is then centered vertically on the screen.
		if (helpList.getLast().getBounds().getBottom() < button.getBounds().y) {
			int resize = button.getBounds().y - helpList.getLast().getBounds().getBottom();
			helpList.getBounds().height = helpList.getBounds().height - resize;
			dlg.getBounds().height = dlg.getBounds().height - resize;
			button.getBounds().y -= resize;
		}
		dlg.add(helpList);
		dlg.move(0, ICanvas.SCREEN_HEIGHT/2 - dlg.getBounds().getCenterY());
	}
	
	/* ANIMATION LISTENER */
	public short getAnimationLength(short animationType, Component component) {
		// Only the table list animates, and only when there is more than one table; it then takes
		// ANIMATION_SCROLL_LENGTH steps. Any other component gets 0.
		int length = 0;
		switch (component.getComponentId()) {
			case COMP_ID_CONTAINER_LIST:
				if (tables != null && tables.length != 1) {
					length = ANIMATION_SCROLL_LENGTH;
				}
				break;
		}
		return (short) length;
	}
	
	/* BOUNDS MANAGER */
	public Rectangle getInnerBounds(Component container) {
		// The list's inner bounds come from the score table renderer. Any other component gets a
		// new Rectangle built from its own bounds, so it has no frame inset.
		Rectangle innerBounds;
		switch (container.getComponentId()) {
			case COMP_ID_CONTAINER_LIST:
					  innerBounds = scoreTableRenderer.getInnerBounds(container);
				break;
			default:
				innerBounds = new Rectangle(container.getBounds());
				break;
		}
		return innerBounds;
	}
	
	public Rectangle getMinBounds(Component component) {
		return null;
	}
	
	/* RENDERER */
	public void paint(Graphics g, Rectangle view, Component component) {
		// The list, its record items and separators are painted by the renderer's list renderer;
		// other ids are not painted here.
		switch (component.getComponentId()) {
			case COMP_ID_CONTAINER_LIST:
			case COMP_ID_ITEM:
			case COMP_ID_ITEM_SEPARATOR:
				scoreTableRenderer.getListRenderer().paint(g, view, component);
				break;
		}
	}
	
	private void showVirtualKeyboard(ITextEdit field) {
		// The edit field is kept as the keyboard's user object. The COMP_ID_VIRTUAL_KEYBOARD
		// branch of actionPerformed copies the result back into it and closes the keyboard.
		// Password fields are prefilled from getPasswordString rather than getString.
		IDialogVirtualKeyboard dvk = new IDialogVirtualKeyboard(scoreTableRenderer.getVirtualKeyboardRenderer(), getGraphics(), 20, ITextEdit.TYPE_TEXT);
		dvk.setComponentId(COMP_ID_VIRTUAL_KEYBOARD);
		dvk.setActionListener(this);
		dvk.setUserObject(field);
		dvk.setString(field.getType() == ITextEdit.TYPE_PASSWORD ? field.getPasswordString() : field.getString());
		getCanvas().showModal(dvk);
	}
	
	/* ACTION LISTENER */
	public void actionPerformed(ActionEvent e) {
		switch (e.getComponent().getComponentId()) {
			case COMP_ID_CONTAINER_LIST:
				// All show and hide animation steps reposition the list through updateScroll. The
				// finishing hide step also removes the outgoing list that createList or
				// nextTable/previousTable left in place.
				if (e.getEvent() == ActionEvent.ACTION_ON_START_SHOW_ANIMATION ||
						e.getEvent() == ActionEvent.ACTION_ON_FINISH_SHOW_ANIMATION ||
						e.getEvent() == ActionEvent.ACTION_ON_SHOWING_ANIMATION ||
						e.getEvent() == ActionEvent.ACTION_ON_START_HIDE_ANIMATION ||
						e.getEvent() == ActionEvent.ACTION_ON_FINISH_HIDE_ANIMATION ||
						e.getEvent() == ActionEvent.ACTION_ON_HIDDING_ANIMATION ) {
					updateScroll(e.getComponent(), e.getComponent().getAnimationStep());
					if (e.getEvent() == ActionEvent.ACTION_ON_FINISH_HIDE_ANIMATION) {
						remove(e.getComponent());
					}
				} else if (e.getEvent() == ActionEvent.ACTION_ON_CHANGE_FOCUS && !disablePOW) {
					Container comp = (Container) e.getComponent();
					// When online, moving the focus relabels the right button as Send or Update to
					// match the focused record.
					updateRightFnButtonText((ScoreRecord) comp.getFocus().getUserObject());
				} else if (e.getEvent() == ActionEvent.ACTION_ON_KEY_PRESSED) {
					// switch between tables
					if (e.getGameAction() == 21 || e.getKeyCode() == 11) {
						previousTable();
					} else if (e.getGameAction() == 22 || e.getKeyCode() == 13) {
						nextTable();
					}
				}
				break;
			case COMP_ID_BUTTON_LEFT:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					// The left button is passed on to the outside listener as ACTION_PERFORMED.
					invokeEvent(populateActionListener, ActionEvent.ACTION_PERFORMED);
				}
				break;
			case COMP_ID_EDIT_USERNAME:
			case COMP_ID_EDIT_PASSWORD:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					showVirtualKeyboard((ITextEdit) e.getComponent());
				}
				break;
			case COMP_ID_DIALOG_GETUSERPASS:
				break;
			case COMP_ID_DIALOG_PROGRESS:
				if (e.getEvent() == ActionEvent.ACTION_ON_FINISH_SHOW_ANIMATION) {
					// The dialog's user object is the SendProcess or UpdateProcess given to
					// showProgressDialog.
					new Thread((Runnable) e.getComponent().getUserObject()).start();
				}
				break;
			case COMP_ID_BUTTON_OK:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					if (e.getComponent().getParent().getComponentId() == COMP_ID_DIALOG_GETUSERPASS) {
						// OK in the user/password dialog starts sending the record stored on that
						// dialog, with the name and password as typed, behind a progress dialog.
						showProgressDialog(rBundle.getHashedString(STRING_SENDING), new SendProcess(con, tables[tableIndex], (ScoreRecord) e.getComponent().getParent().getUserObject(),  ((ITextEdit) e.getComponent().getParent().getComponentById(COMP_ID_EDIT_USERNAME)).getString(), ((ITextEdit) e.getComponent().getParent().getComponentById(COMP_ID_EDIT_PASSWORD)).getPasswordString()));
					} else if (e.getComponent().getParent().getComponentId() == COMP_ID_DIALOG_INVALID_PASSWORD || e.getComponent().getParent().getComponentId() == COMP_ID_DIALOG_UNEXPECTED_ERROR) {
						// OK in an error dialog always hides the top modal. The user/password
						// dialog is reopened for the focused record only if that modal's user
						// object is a SendProcess and no such dialog is open.
						if (getCanvas().getLastModal().getUserObject() instanceof SendProcess && getCanvas().getModal(COMP_ID_DIALOG_GETUSERPASS) == null) {
							getCanvas().hideLastModal();
							showUserPassDialog((ScoreRecord) listTable.getFocus().getUserObject());
						} else {
							getCanvas().hideLastModal();
						}
					}
				}
				break;
			case COMP_ID_BUTTON_CANCEL:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					getCanvas().hideLastModal();
				}
				break;
			case COMP_ID_BUTTON_RIGHT:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					// The focused record decides the action: a local unsent record is sent,
					// otherwise the active table is updated. Without a stored password for the
					// record's name, the user/password dialog is shown first.
					if (listTable.getFocus() != null && isForSend((ScoreRecord) listTable.getFocus().getUserObject())) {
						String password = getPasswordForName(((ScoreRecord) listTable.getFocus().getUserObject()).name);
						if (password == null) {
							showUserPassDialog((ScoreRecord) listTable.getFocus().getUserObject());
						} else {
							showProgressDialog(rBundle.getHashedString(STRING_SENDING), new SendProcess(con, tables[tableIndex], (ScoreRecord) listTable.getFocus().getUserObject(), ((ScoreRecord) listTable.getFocus().getUserObject()).name, ((ScoreRecord) listTable.getFocus().getUserObject()).pass));
						}
					} else {
						showProgressDialog(rBundle.getHashedString(STRING_UPDATING), new UpdateProcess(con, tables[tableIndex]));
					}
				}
				break;
			case COMP_ID_VIRTUAL_KEYBOARD:
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					((ITextEdit) ((IDialogVirtualKeyboard) e.getComponent()).getUserObject()).setString(((IDialogVirtualKeyboard) e.getComponent()).getString());
					getCanvas().hideLastModal();
				}
				break;
			default:
				// Any event not handled above is passed on unchanged to the outside listener.
				invokeEvent(populateActionListener, e.getEvent());
				break;
		}
	}
	
	/**
	 * Sets the Send or Update label and, only once the button has bounds, widens it if the new
	 * label needs more room. It is capped at half the screen width with the short label and kept
	 * on the right edge. The button never shrinks here.
	 */
	private void updateRightFnButtonText(ScoreRecord record){
		if (isForSend(record)) {
			buttonRight.setImage(rBundle.getHashedString(STRING_SEND));
		} else {
			buttonRight.setImage(rBundle.getHashedString(STRING_UPDATE));
		}
		if (buttonRight.getBounds() != null) {
			if (scoreTableRenderer.getButtonRenderer().getMinBounds(buttonRight).width > buttonRight.getBounds().width) {
				buttonRight.getBounds().width = scoreTableRenderer.getButtonRenderer().getMinBounds(buttonRight).width;			
				if (buttonRight.getBounds().width > ICanvas.SCREEN_WIDTH/2) {
					buttonRight.getBounds().width = ICanvas.SCREEN_WIDTH/2;
					buttonRight.setImage(isForSend(record)  ? rBundle.getHashedString(STRING_SEND_SHORT) : rBundle.getHashedString(STRING_UPDATE_SHORT));
				}
				buttonRight.getBounds().x = ICanvas.SCREEN_WIDTH - buttonRight.getBounds().width;
			}
		}
		buttonRight.asapRepaint();
		
	}
	
	/**
	 * Does nothing on the last table. Otherwise the current list is hidden with direction -1 and a
	 * new list is built with the same direction, so both slide the same way. With more than one
	 * table the old list stays until its hide animation ends.
	 */
	public void nextTable() {
		if (tableIndex < tables.length - 1) {
			tableIndex++;
			listTable.setVisible(false);
			listTable.setUserObject(new Integer(-1));
			createList(tables[tableIndex], -1);
		}
	}
	
	/**
	 * Mirror of nextTable, using direction +1; it does nothing on the first table.
	 */
	public void previousTable() {
		if (tableIndex > 0) {
			tableIndex--;
			listTable.setVisible(false);
			listTable.setUserObject(new Integer(+1));
			createList(tables[tableIndex], +1);
		}
	}
	
	/**
	 * Works out the list's x for the current animation step and moves the list by the difference,
	 * so its items move with it. Example with inner x 10 and width 200, so 40 px per step,
	 * direction negative. Showing at step 2 gives 10 - 80 + 200 = 130, then 10 at the last step.
	 * Hiding at step 2 gives -70, then 10 minus the list width at the last step. Positive
	 * directions mirror this; direction 0 leaves x unchanged.
	 */
	private void updateScroll(Component component, int step) {
		Rectangle innerBounds = scoreTableRenderer.getDialogRenderer().getInnerBounds(this);
		Integer userObject = (Integer) component.getUserObject();
		int addAt = innerBounds.width / ANIMATION_SCROLL_LENGTH;
		int originalX = component.getBounds().x;
		int x = component.getBounds().x;
		if (userObject.intValue() < 0) {
			if (component.getAnimationStep() == ANIMATION_SCROLL_LENGTH) {
				x = innerBounds.x - (component.getAnimationState() == ANIMATION_STATE_ON_HIDE ? component.getBounds().width : 0);
			} else {
				x = innerBounds.x - ((component.getAnimationStep()) * addAt) + (component.getAnimationState() == ANIMATION_STATE_ON_SHOW ? innerBounds.width : 0);
			}
		} else if (userObject.intValue() > 0) {
			if (component.getAnimationStep() == ANIMATION_SCROLL_LENGTH) {
				x = innerBounds.x + (component.getAnimationState() == ANIMATION_STATE_ON_HIDE ? component.getBounds().width : 0);
			} else {
				x = innerBounds.x + ((component.getAnimationStep()) * addAt) - (component.getAnimationState() == ANIMATION_STATE_ON_SHOW ? innerBounds.width : 0);
			}
		}
		((Container) component).move(x - originalX, 0);
		component.asapRepaint();
	}
	
	/**
	 * A record counts as unsent while it is local and its scoreId is still -1; SendProcess sets
	 * the id once a send returns one.
	 */
	private boolean isForSend(final ScoreRecord record){
		return record.isLocal && record.scoreId == -1;
	}
	
	private String getPasswordForName(String name) {
		return null;
	}
	
	/**
	 * Runs on its own thread from the progress dialog: logs in, signing up first for an unknown
	 * user, sends a copy of the record under the given name, and saves the table on success. Login
	 * failures show the invalid-password dialog; exceptions show the unexpected-error dialog with
	 * their message.
	 */
	class SendProcess implements Runnable {
		/** selected score position. */
		private ScoreRecord record;
		/** connection */
		private ScoreConnection con;
		/** score table */
		private ScoreTable table;
		/** username */
		private String username;
		/** password */
		private String password;
		
		public SendProcess(ScoreConnection con, ScoreTable table, ScoreRecord record, String username, String password) {
			this.record = record;
			this.con = con;
			this.table = table;
			this.username = username;
			this.password = password;
		}
		
		public void run() {
			try {
				// Login results other than user-not-found and invalid-password fall through to
				// sending.
				switch (con.login(username, password)) {
					case Connection.RETURN_USER_NOT_FOUND:
						// unknown user, sign in first
						if (con.signin(username, password)) {
							if (con.login(username, password) != Connection.RETURN_OK) {
								showErrorDialog(COMP_ID_DIALOG_INVALID_PASSWORD, null);
								return;
							}
						} else {
							showErrorDialog(COMP_ID_DIALOG_INVALID_PASSWORD, null);
							return;
						}
						break;
					case Connection.RETURN_INVALID_PASSWORD:
						showErrorDialog(COMP_ID_DIALOG_INVALID_PASSWORD, null);
						return;
					default:
						break;
				}
				// send item
				ScoreRecord tmp = new ScoreRecord(record);
				tmp.name = username;
				table.sendScore(con, tmp);
				if (tmp.scoreId != -1) {
					record.scoreId = tmp.scoreId;
					record.name = username;
					record.pass = password;
					// Persists the whole table through RMSConnect under the table's RMS name, then
					// relabels the right button, since the record no longer counts as unsent.
					RMSConnect stream = new RMSConnect(table.getRMSName(), table); 
					stream.save();
					updateRightFnButtonText(record);
				}
				// hide dialog
				hideProgressDialog(false);
			} catch (Exception e) {
				showErrorDialog(COMP_ID_DIALOG_UNEXPECTED_ERROR, e.getMessage());
			}
		}
	}
	
	/**
	 * Runs on its own thread from the progress dialog: refreshes the table through the connection,
	 * rebuilds the list without a slide, and saves the table. On an exception the error dialog
	 * replaces the progress dialog and the method returns before hideProgressDialog.
	 */
	class UpdateProcess implements Runnable {
		/** connection */
		private ScoreConnection con;
		/** score table */
		private ScoreTable table;
		
		public UpdateProcess(ScoreConnection con, ScoreTable table) {
			this.con = con;
			this.table = table;
		}
		
		public void run() {
			try {
				table.update(con);
				createList(table, 0);
				new RMSConnect(table.getRMSName(), table).save();
			} catch (Exception e) {
				showErrorDialog(COMP_ID_DIALOG_UNEXPECTED_ERROR, e.getMessage());
				return;
			}
			hideProgressDialog(false);
		}
	}
	
	/* RICH TEXT HELPER */
	public Font getFont(String tag) {
		return scoreTableRenderer.getChildDialogLabelFont();
	}
	
	public int getFontColor(String tag) {
		return scoreTableRenderer.getChildDialogLabelColor();
	}
	
	public Image getImage(String tag) {
		return null;
	}
	
	public int getImageAlign(String tag) {
		return 0;
	}
	
	public Rectangle getImageBounds(String tag) {
		return null;
	}
	
	public int getTextAlign(String tag) {
		return 80;
	}

	
	/* RICH TEXT HELPER END */
}
