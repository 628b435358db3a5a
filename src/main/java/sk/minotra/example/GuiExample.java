package sk.minotra.example;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import sk.minotra.gui.AutoCompleteItem;
import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.ICheckbox;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILabel;
import sk.minotra.gui.ILayer;
import sk.minotra.gui.IList;
import sk.minotra.gui.IScrollBar;
import sk.minotra.gui.ITabPane;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.Gallery;
import sk.minotra.gui.extra.IDialogEnableMusic;
import sk.minotra.gui.extra.IDialogGallery;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.gui.extra.IDialogYesNo;
import sk.minotra.gui.extra.impl.DefaultEnableMusicRenderer;
import sk.minotra.gui.extra.impl.DefaultGalleryRenderer;
import sk.minotra.gui.extra.impl.DefaultVirtualKeyboardRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultHelpRenderer;
import sk.minotra.gui.impl.DefaultLabelRenderer;
import sk.minotra.gui.impl.DefaultListRenderer;
import sk.minotra.gui.impl.DefaultProgressBarRenderer;
import sk.minotra.gui.impl.DefaultScrollBarRenderer;
import sk.minotra.gui.impl.DefaultTextEditRenderer;
import sk.minotra.gui.util.TextFormater;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.gui.IDialogScoreTableHeader;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableHeaderRenderer;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableRenderer;
import sk.minotra.pow.gui.impl.DefaultHeaderRenderer;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.rms.RMSConnect;

/**
 * Example of the GUI library's own dialogs, each with its default renderers. A small menu opens
 * the score table, the gallery, the enable-music and yes/no questions, the virtual keyboard and
 * the library's controls, and shows what the last one answered or was left at.
 */
public class GuiExample extends MIDlet implements ActionListener {

	public static final int COMP_ID_ROOT_CONTAINER = 0;
	/** Menu buttons; the dialog each opens takes the button's id plus 10. */
	public static final int COMP_ID_SCORE_TABLE = 1;
	public static final int COMP_ID_GALLERY = 2;
	public static final int COMP_ID_ENABLE_MUSIC = 3;
	public static final int COMP_ID_YES_NO = 4;
	public static final int COMP_ID_KEYBOARD = 5;
	public static final int COMP_ID_CONTROLS = 6;
	public static final int COMP_ID_DIALOG = 10;
	public static final int COMP_ID_MENU = 100;
	public static final int COMP_ID_ANSWER = 101;
	/** The controls dialog's parts. */
	public static final int COMP_ID_TAB_PANE = 20;
	public static final int COMP_ID_TAB_HEADER = 21;
	public static final int COMP_ID_LAYER = 22;
	public static final int COMP_ID_CHECKBOX = 23;
	public static final int COMP_ID_TEXT = 24;
	public static final int COMP_ID_AUTO_COMPLETE_LIST = 25;
	public static final int COMP_ID_AUTO_COMPLETE_ITEM = 26;

	private static final String[] MENU_ITEMS = {"Score table", "Gallery", "Enable music", "Yes / No", "Keyboard", "Controls"};
	/** What the text edit completes, stored the first time the example runs. */
	private static final String[] WORDS = {"apple", "apricot", "avocado", "banana", "cherry"};

	public static GuiExample singleton = null;

	private ICanvas canvas = null;
	private Graphics g = null;
	private ScoreTable[] tables = null;
	private RecordStore autoComplete = null;

	public GuiExample() {
		InlogicMidletActivity.addSupportedResolution(480, 800);
		singleton = this;
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new ICanvas(new DefaultDialogRenderer());
			g = canvas.getRootContainer().getGraphics();
			// The listener hears the canvas lifecycle events; id 0 tells them apart.
			canvas.getRootContainer().setComponentId(COMP_ID_ROOT_CONTAINER);
			canvas.getRootContainer().setActionListener(this);
			// The tables are kept in record stores, so a score sent stays sent.
			tables = new ScoreTable[] {createTable("easy", 5000), createTable("hard", 10000)};
			autoComplete = openAutoComplete();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public ICanvas getCanvas() {
		return canvas;
	}

	private ScoreTable createTable(String id, int best) {
		ScoreTable table = new ScoreTable(id, 0, 5);
		if (!new RMSConnect(table.getRMSName(), table).load()) {
			table.initTable("CPU", best, best / 5);
			table.addLocalScore("ME", best * 7 / 10);
		}
		return table;
	}

	private static RecordStore openAutoComplete() {
		try {
			RecordStore rs = RecordStore.openRecordStore("autocomplete", true);
			if (rs.getNumRecords() == 0) {
				for (int i = 0; i < WORDS.length; i++) {
					byte[] record = new AutoCompleteItem(WORDS[i]).serialize();
					rs.addRecord(record, 0, record.length);
				}
			}
			return rs;
		} catch (Exception e) {
			return null;
		}
	}

	private static DefaultButtonRenderer createButtonRenderer() {
		DefaultButtonRenderer dbr = new DefaultButtonRenderer();
		dbr.setFont(Font.getDefaultFont());
		return dbr;
	}

	private static Image createImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Throwable th) {
			return null;
		}
	}

	private IDialog createDialogMenu() {
		IDialog dialog = new IDialog(new DefaultDialogRenderer(), g);
		dialog.setComponentId(COMP_ID_MENU);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));

		ILabel answer = new ILabel(new DefaultLabelRenderer());
		answer.setComponentId(COMP_ID_ANSWER);
		answer.setColor(0xffffff);
		answer.setString("Pick a dialog");
		answer.setBounds(new Rectangle(40, 100, ICanvas.SCREEN_WIDTH - 80, answer.getFont().getHeight()));
		dialog.add(answer);

		DefaultButtonRenderer dbr = createButtonRenderer();
		for (int i = 0; i < MENU_ITEMS.length; i++) {
			IImage button = new IImage(dbr, true);
			button.setComponentId(COMP_ID_SCORE_TABLE + i);
			button.setImage(MENU_ITEMS[i]);
			button.setActionListener(this);
			button.setBounds(new Rectangle(90, 200 + i * 100, ICanvas.SCREEN_WIDTH - 180, 70));
			dialog.add(button);
		}
		return dialog;
	}

	private IDialog createDialogScoreTable() {
		DefaultDialogScoreTableRenderer renderer = new DefaultDialogScoreTableRenderer(Font.getDefaultFont());
		// The progress bar is as high as its center skin.
		((DefaultProgressBarRenderer) renderer.getChildDialogProgressBarRenderer()).setProgressSkinCenter(createImage("/example/progress.png"));
		// The header names the table and switches tables with its arrows.
		DefaultDialogScoreTableHeaderRenderer headerRenderer = new DefaultDialogScoreTableHeaderRenderer();
		IDialogScoreTableHeader header = new IDialogScoreTableHeader(headerRenderer, g);
		renderer.setHeader(header);

		IDialogScoreTable dialog = new IDialogScoreTable(this, renderer, g);
		header.setDialogScoreTable(dialog);
		((DefaultHeaderRenderer) headerRenderer.getHeaderRenderer()).setDialogScoreTable(dialog);
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_SCORE_TABLE);
		dialog.setActionListener(this);
		// The bounds come before the tables, which are laid out in them. The table ends above its
		// soft keys, which are as high as their font.
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT - Font.getDefaultFont().getHeight()));
		dialog.setTables(tables);
		return dialog;
	}

	private IDialog createDialogGallery() {
		Gallery gallery = new Gallery(new String[] {"/example/pic1.png", "/example/pic2.png"});
		gallery.setPictureUnlocked(0, true);
		IDialogGallery dialog = new IDialogGallery(this, new DefaultGalleryRenderer(), g, gallery);
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_GALLERY);
		dialog.setActionListener(this);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		return dialog;
	}

	private IDialog createDialogEnableMusic() {
		// The dialog reads langPath + "/extra.csr".
		IDialogEnableMusic dialog = new IDialogEnableMusic(this, new DefaultEnableMusicRenderer(), g, "/sk/minotra/gui/extra");
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_ENABLE_MUSIC);
		dialog.setActionListener(this);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		return dialog;
	}

	private IDialog createDialogYesNo() {
		Rectangle bounds = new Rectangle(40, 300, ICanvas.SCREEN_WIDTH - 80, 200);
		IList text = new IList(new DefaultHelpRenderer(), g);
		text.setBounds(new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height - 70));
		new TextFormater().fillUpHelpList(text, "[f,MEDIUM]Do you like this example?", bounds.width - 20, 0);

		DefaultButtonRenderer dbr = createButtonRenderer();
		IImage yes = new IImage(dbr, true);
		yes.setImage("Yes");
		yes.setBounds(new Rectangle(bounds.x, bounds.getBottom() - 70, bounds.width / 2, 70));
		IImage no = new IImage(dbr, true);
		no.setImage("No");
		no.setBounds(new Rectangle(bounds.getCenterX(), bounds.getBottom() - 70, bounds.width / 2, 70));

		IDialogYesNo dialog = new IDialogYesNo(new DefaultDialogRenderer(), g, text, yes, no);
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_YES_NO);
		dialog.setActionListener(this);
		dialog.setBounds(bounds);
		return dialog;
	}

	private IDialog createDialogKeyboard() {
		IDialogVirtualKeyboard dialog = new IDialogVirtualKeyboard(new DefaultVirtualKeyboardRenderer(), g, 20, ITextEdit.TYPE_TEXT);
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_KEYBOARD);
		dialog.setActionListener(this);
		return dialog;
	}

	/** A renderer for buttons with a skin of three 12x24 frames, at least 24 wide and 24 high. */
	private static DefaultButtonRenderer createSkinRenderer(String name) {
		DefaultButtonRenderer dbr = new DefaultButtonRenderer();
		dbr.setSkin(new Sprite(createImage(name), 12, 24));
		return dbr;
	}

	/**
	 * One dialog with a tab pane, a layer with scroll bars, a checkbox and a text edit that
	 * completes from the words stored in a record store; its soft key leaves it.
	 */
	private IDialog createDialogControls() {
		IDialog dialog = new IDialog(new DefaultDialogRenderer(), g);
		dialog.setComponentId(COMP_ID_DIALOG + COMP_ID_CONTROLS);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		int fontHeight = Font.getDefaultFont().getHeight();

		ITabPane tabs = new ITabPane(new TabPaneRenderer(), g, 50, ITabPane.TOP, COMP_ID_TAB_HEADER);
		tabs.setComponentId(COMP_ID_TAB_PANE);
		tabs.setBounds(new Rectangle(40, 40, 400, 140));
		tabs.getTabHeaderComponent().setImage("< Tabs >");
		tabs.getTabHeaderComponent().setActionListener(this);
		for (int i = 1; i <= 3; i++) {
			ILabel content = new ILabel(new DefaultLabelRenderer());
			content.setColor(0xffffff);
			content.setString("Tab " + i);
			content.setBounds(new Rectangle(60, 110, 360, fontHeight));
			tabs.add(content);
		}
		dialog.add(tabs);

		DefaultDialogRenderer layerRenderer = new DefaultDialogRenderer();
		layerRenderer.setBackgroundColor(0x000000);
		ILayer layer = new ILayer(layerRenderer, g);
		layer.setComponentId(COMP_ID_LAYER);
		DefaultScrollBarRenderer barRenderer = new DefaultScrollBarRenderer();
		barRenderer.setButtonsRenderer(createSkinRenderer("/example/arrow.png"));
		barRenderer.setScrollRenderer(createSkinRenderer("/example/slider.png"));
		layer.setScrollbarVertical(new IScrollBar(barRenderer, g, IScrollBar.SCROLLBAR_VERTICAL));
		layer.setScrollbarHorizontal(new IScrollBar(barRenderer, g, IScrollBar.SCROLLBAR_HORIZONTAL));
		layer.setBounds(new Rectangle(40, 200, 400, 240));
		// Ten rows 640 wide, more than the layer shows either way.
		for (int i = 0; i < 10; i++) {
			ILabel row = new ILabel(new DefaultLabelRenderer());
			row.setColor(0xffffff);
			row.setString("Row " + (i + 1) + ": a line wider than the layer, moved by its bars");
			row.setBounds(new Rectangle(45, 205 + i * 40, 630, fontHeight));
			layer.add(row);
		}
		layer.setScrollWidth(640 - layer.getCanvasBounds().width);
		layer.setScrollHeight(400 - layer.getCanvasBounds().height);
		layer.setupScrollbars();
		dialog.add(layer);

		ICheckbox checkbox = new ICheckbox(new CheckboxRenderer(), true);
		checkbox.setComponentId(COMP_ID_CHECKBOX);
		checkbox.setImage("Checkbox");
		checkbox.setBounds(new Rectangle(40, 460, 400, 60));
		dialog.add(checkbox);

		AutoCompleteRenderer textRenderer = new AutoCompleteRenderer();
		ITextEdit text = new ITextEdit(textRenderer, ITextEdit.TYPE_TEXT, 20);
		text.setComponentId(COMP_ID_TEXT);
		text.setBounds(new Rectangle(40, 540, 400, textRenderer.getMinBounds(text).height));
		text.setAutoComplete(autoComplete, COMP_ID_AUTO_COMPLETE_LIST, COMP_ID_AUTO_COMPLETE_ITEM);
		dialog.add(text);

		IImage back = new IImage(createButtonRenderer());
		back.setComponentId(COMP_ID_DIALOG + COMP_ID_CONTROLS);
		back.setImage("Back");
		back.setActionListener(this);
		back.setBounds(new Rectangle(0, ICanvas.SCREEN_HEIGHT - 60, 160, 60));
		dialog.add(back);
		dialog.setButtonLeftFunction(back);
		return dialog;
	}

	/** The tab pane fills its area, so a tab leaves nothing behind; its header is a button. */
	private static final class TabPaneRenderer extends DefaultDialogRenderer {
		private final DefaultButtonRenderer header = createButtonRenderer();

		public void paint(Graphics g, Rectangle view, Component component) {
			if (component instanceof IImage) {
				header.paint(g, view, component);
			} else {
				super.paint(g, view, component);
			}
		}
	}

	/** A checkbox shows its state only through its renderer: a button with a box, full when checked. */
	private static final class CheckboxRenderer extends DefaultButtonRenderer {
		CheckboxRenderer() {
			setFont(Font.getDefaultFont());
		}

		public void paint(Graphics g, Rectangle view, Component component) {
			super.paint(g, view, component);
			Rectangle b = component.getBounds();
			g.setColor(0xffffff);
			if (((ICheckbox) component).isChecked()) {
				g.fillRect(b.x + 10, b.getCenterY() - 10, 20, 20);
			} else {
				g.drawRect(b.x + 10, b.getCenterY() - 10, 20, 20);
			}
		}
	}

	/**
	 * The text edit hands its renderer on to its autocomplete list, which the library's text edit
	 * renderer leaves blank: the list and its items are painted by the library's list renderer.
	 */
	private static final class AutoCompleteRenderer extends DefaultTextEditRenderer {
		private final DefaultListRenderer list = new DefaultListRenderer();

		AutoCompleteRenderer() {
			super(Font.getDefaultFont());
			list.setFont(Font.getDefaultFont());
			list.setItemBackgroundColorFocused(0xff0000);
		}

		public void paint(Graphics g, Rectangle view, Component component) {
			if (component instanceof ITextEdit) {
				super.paint(g, view, component);
			} else {
				list.paint(g, view, component);
			}
		}
	}

	/** Shows the answer on the menu and closes the dialog that gave it. */
	private void answer(String text) {
		((ILabel) canvas.getModal(COMP_ID_MENU).getComponentById(COMP_ID_ANSWER)).setString(text);
		canvas.hideLastModal();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getComponent().getComponentId() == COMP_ID_ROOT_CONTAINER) {
			// the canvas size is known, so the menu can be laid out
			if (e.getEvent() == 21) {
				canvas.showModal(createDialogMenu());
			}
			return;
		}
		// Only event 0 is used: a menu button, or a dialog's answer.
		if (e.getEvent() != 0) {
			return;
		}
		switch (e.getComponent().getComponentId()) {
			case COMP_ID_SCORE_TABLE:
				canvas.showModal(createDialogScoreTable());
				break;
			case COMP_ID_GALLERY:
				canvas.showModal(createDialogGallery());
				break;
			case COMP_ID_ENABLE_MUSIC:
				canvas.showModal(createDialogEnableMusic());
				break;
			case COMP_ID_YES_NO:
				canvas.showModal(createDialogYesNo());
				break;
			case COMP_ID_KEYBOARD:
				canvas.showModal(createDialogKeyboard());
				break;
			case COMP_ID_CONTROLS:
				canvas.showModal(createDialogControls());
				break;
			case COMP_ID_TAB_HEADER:
				// The tap has focused the header, which takes the right key as the next tab.
				((ITabPane) e.getComponent().getParent()).handleKey(Component.KEY_PRESSED_EVENT, 0, 22);
				break;
			case COMP_ID_DIALOG + COMP_ID_SCORE_TABLE:
				answer("Score table: " + ((IDialogScoreTable) e.getComponent()).getActiveTable().getTableId());
				break;
			case COMP_ID_DIALOG + COMP_ID_GALLERY:
				answer("Gallery: left at " + ((IImage) ((IDialog) e.getComponent()).getComponentById(IDialogGallery.COMP_ID_PIC_NUM_INFO)).getImage());
				break;
			case COMP_ID_DIALOG + COMP_ID_ENABLE_MUSIC:
				answer("Music: " + (((IDialogEnableMusic) e.getComponent()).isMusicEnabled() ? "on" : "off"));
				break;
			case COMP_ID_DIALOG + COMP_ID_YES_NO: {
				IDialogYesNo dialog = (IDialogYesNo) e.getComponent();
				// Both buttons answer event 0; the focused one is the answer.
				answer("Yes / No: " + (dialog.getFocus() == dialog.getLeftButton() ? "yes" : "no"));
				break;
			}
			case COMP_ID_DIALOG + COMP_ID_KEYBOARD:
				answer("Keyboard: " + ((IDialogVirtualKeyboard) e.getComponent()).getString());
				break;
			case COMP_ID_DIALOG + COMP_ID_CONTROLS: {
				// The soft key reports this; the dialog is its parent.
				IDialog dialog = (IDialog) e.getComponent().getParent();
				ILayer layer = (ILayer) dialog.getComponentById(COMP_ID_LAYER);
				answer("Controls: tab " + (((ITabPane) dialog.getComponentById(COMP_ID_TAB_PANE)).getActiveTabIndex() + 1)
						+ (((ICheckbox) dialog.getComponentById(COMP_ID_CHECKBOX)).isChecked() ? ", on, " : ", off, ")
						+ layer.getCurrentX() + "/" + layer.getCurrentY() + ", " + ((ITextEdit) dialog.getComponentById(COMP_ID_TEXT)).getString());
				break;
			}
		}
	}
}
