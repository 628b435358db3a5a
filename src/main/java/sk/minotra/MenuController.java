/*
 * Builds the game's menu dialogs and answers their events. The constructor loads the localized
 * string bundle, and initAfterCanvasSizeInit then creates the shared bitmap font and renderers,
 * which every createDialog method needs. Each dialog registers this object as the action listener
 * for itself and for all its children. actionPerformed switches on the source component's id,
 * opening the next dialog through the main controller or the canvas, or reporting the choice to
 * the MenuListener. Skin and image objects are cached in static fields, so they are shared by all
 * instances until freeImages clears them.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.IList;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.impl.DefaultGFontListRenderer;
import sk.minotra.gui.impl.DefaultHelpRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.gui.util.TextFormater;
import sk.minotra.pow.score.ScoreTable;

public class MenuController implements ActionListener {
	/**
	 * Public id of the main-menu dialog, so other code can recognise it. The private ids below are
	 * the cases actionPerformed switches on, so ids handled there must stay distinct from each
	 * other.
	 */
	public static final int COMP_ID_MAIN_MENU = 20000;
	
	private static final int COMP_ID_MAIN_MENU_BOX = 2;
	private static final int COMP_ID_MENU_CONTINUE = 3;
	private static final int COMP_ID_MENU_NEW_GAME = 4;
	private static final int COMP_ID_MENU_OPTIONS = 6;
	private static final int COMP_ID_MENU_INSTRUCTIONS = 7;
	
	private static final int COMP_ID_MENU_TOP_SCORE = 8;
	private static final int COMP_ID_MENU_PLAYONWAY = 9;
	private static final int COMP_ID_MENU_QUIT = 10;
	private static final int COMP_ID_MENU_ARROW_LEFT = 11;
	private static final int COMP_ID_MENU_ARROW_RIGHT = 12;
	
	private static final int COMP_ID_OPTIONS = 101;
	private static final int COMP_ID_OPTIONS_LIST = 102;
	private static final int COMP_ID_OPTION_MUSIC = 103;
	
	private static final int COMP_ID_OPTION_SAVE = 107;
	private static final int COMP_ID_OPTION_BACK = 106;
	
	private static final int COMP_ID_MUSIC_VOLUME = 601;
	private static final int COMP_ID_MUSIC_VOLUME_LIST = 602;
	
	private static final int COMP_ID_SOUNDS_VOLUME = 603;
	private static final int COMP_ID_SOUNDS_VOLUME_LIST = 604;
	
	private static final int COMP_ID_VOLUME_ON = 607;
	private static final int COMP_ID_VOLUME_OFF = 608;
	
	/**
	 * The ON item of the volume list gets this id and the OFF item gets this id plus one (610 and
	 * 611). actionPerformed compares the focused item against this value to decide whether sound
	 * is on.
	 */
	private static final int VOLUME_ID_START = 610;
		
	private static final int COMP_ID_TEXT = 201;
	private static final int COMP_ID_TEXT_LIST = 202;
	private static final int COMP_ID_TEXT_LIST_ITEM = 203;
	private static final int COMP_ID_TEXT_BACK = 204;
	
	
	private static final int COMP_ID_QUIT_YES = 301;
	private static final int COMP_ID_QUIT_NO = 302;
	
	private static final int COMP_ID_TOP_SCORE = 501;
	
	// ActionEvent codes handled by this controller
	private static final int EVENT_FIRE_ACTION = 0;
	private static final int EVENT_ITEM_CHANGED = 13;
	
	/**
	 * Static and changed by setLanguageDir, so a new language applies to every instance created
	 * afterwards.
	 */
	private static String STRING_RES = "/m.csr";
	/**
	 * The STRING_ constants are keys passed to rBundle.getHashedString.
	 */
	private static final int STRING_MAIN_MENU = 1;
	private static final int STRING_CONTINUE = 2;
	private static final int STRING_NEW_GAME = 3;
	private static final int STRING_OPTIONS = 5;
	private static final int STRING_INSTRUCTIONS = 6;
	private static final int STRING_TOP_SCORE = 7;
	private static final int STRING_QUIT = 8;
	private static final int STRING_BACK = 9;
	private static final int STRING_SAVE = 10;
	private static final int STRING_SOUNDS = 11;
	private static final int STRING_ON = 12;
	private static final int STRING_OFF = 13;
	private static final int STRING_REALY_QUIT = 15;
	private static final int STRING_MUSIC = 16;
	private static final int STRING_VIBRATIONS = 17;
	
	private static final int STRING_POW_TEXT = 18;
	private static final int STRING_YES = 19;
	private static final int STRING_NO = 20;
	private static final int STRING_INSTR_TEXT = 22;	
	
	private static String DEFAULT_DIALOG_SKIN = "/ddSkin.png";
	private static String DEFAULT_BUTTON_SKIN = "/dbSkin.png";
	private static String GFONT_IMG = "/gFont.png";
	private static String MENU_ARROW_LEFT = "/mArrowL.png";
	private static String MENU_ARROW_RIGHT = "/mArrowR.png";
	
	/**
	 * Passed together with GFontCharWidth to the GFont constructor in initDefaultGFont.
	 */
	private static char GFontChar[] = new char[]{'A','Æ','B','C','D','Ð','E','F','G','H','I','J','K','L','M','N','O','Ø','P','Q','R','S','T','U','V','W','X','Y','Z',
												 'Á','À','Ä','Å','Â','Ã','Ç','Č','Ď','É','È','Ë','Ê','Í','Ì','Ï','Î','Ľ','Ň','Ñ',
												 'Ó','Ò','Ö','Ô','Õ','Ú','Ù','Ü','Û','Ů','Ý','Ŕ','Ř',
												 'Ś','Š','Ť','Ž','ß','$','£','¥','#','&','*','@','\\','€','®','©','™',
												 '[','(','{','}',')',']','|','%','°','<','>',
												 '+','=','÷','~','^','.',',',':',';','\'','`','“','!','?','¡','¿',
												 '_','-','0','1','2','3','4','5','6','7','8','9','Ğ','Ş','İ'};

	private static short GFontCharWidth[] = new short[]{11,13,10,10,11,12,9,9,11,11,4,5,10,9,11,10,12,12,10,12,10,6,8,10,9,14,8,10,9,11,
														11,11,11,11,11,10,10,11,9,9,9,9,6,6,8,7,9,10,10,12,12,12,12,12,
														10,10,10,10,10,10,10,10,7,7,8,9,9,7,8,12,11,12,7,11,7,8,10,10,
														11,7,7,6,6,7,7,3,12,7,7,7,8,8,8,10,9,4,5,4,5,
														4,6,7,4,7,4,7,8,7,10,5,8,7,8,7,9,8,8,9,11,7,4};	
	
	/**
	 * Margin in pixels between the screen edges and the dialogs, and between the main menu's inner
	 * edges and its arrows.
	 */
	public static short DIALOG_BORDER = 8;
	
	
	/**
	 * Rebuilt by every initDefaultGFont call, while its image stays cached until freeImages.
	 */
	private static GFont gFont = null;
	private static Image gFontImg = null;
	
	private static Image menuArrowLeftImg = null;
	private static Image menuArrowRightImg = null;
	
	/**
	 * Static caches shared by all instances, so the skin images are loaded only once.
	 */
	private static Sprite defaultDialogSkin = null;
	private static Sprite defaultButtonSkin = null;
	
	private DefaultGFontButtonRenderer dbr = null;
	private DefaultDialogRenderer ddr = null;
	private DefaultGFontListRenderer dlr = null;
	
	private SoundManager soundManager = null;
	private ScoreTable scoreTable = null;
	
	/**
	 * Colors in 0xRRGGBB form. The selected colour marks the focused list item, and the other is
	 * the background of dialogs, lists and buttons.
	 */
	private int DIALOG_BG_COLOR = 0xb7561f;
	private int SELECTED_ITEM_BG_COLOR = 0xed8714;
	
	private MIDlet midlet = null;
	private ICanvas canvas = null;
	private MenuListener menuListener = null;
	private ResourceBundle rBundle = null;
	
	/**
	 * Read only when the main menu is built, so it must be set before createDialogMainMenu to
	 * decide whether a Continue button appears.
	 */
	private boolean canGameContinue = false;
	
	/**
	 * Only the string bundle is loaded here. Renderers and the font stay null until
	 * initAfterCanvasSizeInit runs, and any createDialog method called before that would
	 * dereference them.
	 */
	public MenuController(	MIDlet aMidlet, ICanvas aCanvas, MenuListener aMenuListener) {
		midlet = aMidlet;
		canvas = aCanvas;
		menuListener = aMenuListener;
		rBundle  = new ResourceBundle(midlet, STRING_RES);
	}
	
	/**
	 * The font has to be built first, because initDefaultRenderers hands gFont to the list and
	 * button renderers.
	 */
	public void initAfterCanvasSizeInit() {
		initDefaultGFont();
		initDefaultRenderers();
	}
	/**
	 * dir is joined directly to the file name, so it needs a trailing separator: "/sk/" gives
	 * "/sk/m.csr". Dialogs built earlier keep the text they were given.
	 */
	public void setLanguageDir(String dir) {
		STRING_RES = dir+"m.csr";
		rBundle  = new ResourceBundle(midlet, STRING_RES);
	}
	public void setScoreTable(ScoreTable aScoreTable) {
		scoreTable = aScoreTable;
	}
	public void setSoundManager(SoundManager aSoundManager) {
		soundManager = aSoundManager;
	}
	
	/**
	 * The skins are loaded only while their static cache is null, so after freeImages the next
	 * call reloads them. The dialog skin is cut into a 3 by 3 grid and the button skin into 3 by
	 * 1. The button uses the same skin and font whether focused or not.
	 */
	public void initDefaultRenderers() {
		ddr = new DefaultDialogRenderer();
		if (defaultDialogSkin==null)
			defaultDialogSkin = createSprite(createImage(DEFAULT_DIALOG_SKIN), 3, 3);
		ddr.setSkin(defaultDialogSkin);
		ddr.setBackgroundColor(DIALOG_BG_COLOR);
		
		dlr = new DefaultGFontListRenderer();
		dlr.setGFont(gFont);
		dlr.setGFontFocused(gFont);
		dlr.setBackgroundColor(DIALOG_BG_COLOR);
		dlr.setItemBackgroundColor(DIALOG_BG_COLOR);
		dlr.setItemBackgroundColorFocused(SELECTED_ITEM_BG_COLOR);

		dbr = new DefaultGFontButtonRenderer();
		if (defaultButtonSkin==null)
			defaultButtonSkin = createSprite(createImage(DEFAULT_BUTTON_SKIN), 3, 1);
		dbr.setSkin(defaultButtonSkin);
		dbr.setSkinFocused(defaultButtonSkin);
		dbr.setGFont(gFont);
		dbr.setGFontFocused(gFont);
		dbr.setBackgroundColor(DIALOG_BG_COLOR);

	}

	/**
	 * The image is cached across calls, but a new GFont is created each time over that image.
	 */
	public void initDefaultGFont() {
		if (gFontImg==null) 
			gFontImg = createImage(GFONT_IMG);
		gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1, 5);
	}
	
	/**
	 * Drops the static image references so System.gc can reclaim them. gFont and any renderer
	 * built earlier still hold their own references. The next init or main-menu call reloads the
	 * images.
	 */
	public static void freeImages() {
		defaultDialogSkin = null;
		defaultButtonSkin = null;
		gFontImg = null;
		menuArrowLeftImg = null;
		menuArrowRightImg = null;
		
		System.gc();		
	}	
	
	/**
	 * The name is appended to FruitMachineGoldController.dirPrefix. Any Throwable, including a
	 * missing file, is swallowed and gives null, so callers that use the result directly fail
	 * later with a NullPointerException.
	 */
	public static Image createImage(String name) {
		Image result = null;
		try {
			result = Image.createImage(FruitMachineGoldController.dirPrefix + name);
		} catch (Throwable e) {
			// a missing image yields null
		}
		return result;
	}
	/**
	 * Cuts the image into equal frames: a 48 by 48 image with 3 by 3 slices gives 16 by 16 frames.
	 * A null image makes the getWidth call throw, and that exception is caught, so the result is
	 * null.
	 */
	final static Sprite createSprite(Image img, int slicesX, int slicesY) {
		Sprite result = null;
		try {
			int sprWidth = img.getWidth() / slicesX;
			int sprHeight = img.getHeight() / slicesY;
			result = new Sprite(img, sprWidth, sprHeight);
		} catch (Exception e) {
			// an unusable image yields null
		}

		return result;
	}

	public void setGameContinue(boolean gameContinue) {
		canGameContinue = gameContinue;
	}
	
	/**
	 * The menu strip sits at the bottom of the screen and is twice the arrow height. With a 320
	 * pixel screen and a 20 pixel arrow, y = 320 - 40 - 8 = 272 and the height is 40. The left
	 * arrow is loaded before the rectangle is computed because its height sets the size.
	 */
	public IDialog createDialogMainMenu() {
		if (menuArrowLeftImg==null)
			menuArrowLeftImg = createImage(MENU_ARROW_LEFT);

		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, 
				ICanvas.SCREEN_HEIGHT - menuArrowLeftImg.getHeight()*2-DIALOG_BORDER, 
				ICanvas.SCREEN_WIDTH - DIALOG_BORDER*2, 
				menuArrowLeftImg.getHeight()*2);
				
		FocusedGFontButtonRenderer fbr = new FocusedGFontButtonRenderer();
		fbr.setGFont(gFont);
		fbr.setBackgroundColor(DIALOG_BG_COLOR);
		fbr.setBackgroundColorFocused(DIALOG_BG_COLOR);
		
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_MAIN_MENU);
		dialog.setBounds(dialogRect);
		dialog.setActionListener(this);

		Rectangle dialogInnerBounds = ddr.getInnerBounds(dialog);
		
		DefaultButtonRenderer abr = new DefaultButtonRenderer();
		abr.setBackgroundColor(DIALOG_BG_COLOR);

		IImage arrowLeft = new IImage(abr, false);
		arrowLeft.setComponentId(COMP_ID_MENU_ARROW_LEFT);
		arrowLeft.setImage(menuArrowLeftImg);
		// The left arrow sits DIALOG_BORDER inside the inner area and is centred vertically in it.
		arrowLeft.setBounds(new Rectangle(dialogInnerBounds.x+DIALOG_BORDER, dialogInnerBounds.y+(dialogInnerBounds.height-menuArrowLeftImg.getHeight())/2, menuArrowLeftImg.getWidth(), menuArrowLeftImg.getHeight()));
		arrowLeft.setActionListener(this);

		IImage arrowRight = new IImage(abr, false);
		// The right image must be loaded here, before the box bounds below subtract its width.
		if (menuArrowRightImg == null)
			menuArrowRightImg = createImage(MENU_ARROW_RIGHT);
		arrowRight.setComponentId(COMP_ID_MENU_ARROW_RIGHT);
		arrowRight.setImage(menuArrowRightImg);
		// The right arrow is placed by its own width but sized and centred with the left image's
		// dimensions.
		arrowRight.setBounds(new Rectangle(dialogInnerBounds.x+dialogInnerBounds.width-menuArrowRightImg.getWidth()-DIALOG_BORDER, dialogInnerBounds.y+(dialogInnerBounds.height-menuArrowLeftImg.getHeight())/2, menuArrowLeftImg.getWidth(), menuArrowLeftImg.getHeight()));
		arrowRight.setActionListener(this);

		DefaultDialogRenderer ddr2 = new DefaultDialogRenderer(); 
		Container box = new Container(ddr2, canvas.getRootContainer().getGraphics());
		box.setComponentId(COMP_ID_MAIN_MENU_BOX);
		// The box fills the gap between the arrows. With an inner width of 288 and 16-pixel
		// arrows, it gets 288 - 16 - 16 - 16 = 240 pixels, and its right edge meets the right
		// arrow exactly.
		box.setBounds(new Rectangle(dialogInnerBounds.x+DIALOG_BORDER+menuArrowLeftImg.getWidth(), dialogInnerBounds.y, dialogInnerBounds.width-DIALOG_BORDER*2-menuArrowLeftImg.getWidth()-menuArrowRightImg.getWidth(), dialogInnerBounds.height));
		box.setActionListener(this);

		FocusedButton button;

		// Every button gets the whole inner area of the box. The arrow cases in actionPerformed
		// step focus between them with transferFocus and transferFocusBackward.
		if (canGameContinue) {
			button = new FocusedButton(fbr);
			button.setComponentId(COMP_ID_MENU_CONTINUE);
			button.setImage(rBundle.getHashedString(STRING_CONTINUE).toUpperCase());
			button.setBounds(ddr2.getInnerBounds(box));
			button.setActionListener(this);
			box.add(button);
		}
		
		button = new FocusedButton(fbr);
		button.setComponentId(COMP_ID_MENU_NEW_GAME);
		button.setImage(rBundle.getHashedString(STRING_NEW_GAME).toUpperCase());
		button.setBounds(ddr2.getInnerBounds(box));
		button.setActionListener(this);
		box.add(button);
		
		button = new FocusedButton(fbr);
		button.setComponentId(COMP_ID_MENU_OPTIONS);
		button.setImage(rBundle.getHashedString(STRING_OPTIONS).toUpperCase());
		button.setBounds(ddr2.getInnerBounds(box));
		button.setActionListener(this);
		box.add(button);

		button = new FocusedButton(fbr);
		button.setComponentId(COMP_ID_MENU_INSTRUCTIONS);
		button.setImage(rBundle.getHashedString(STRING_INSTRUCTIONS).toUpperCase());
		button.setBounds(ddr2.getInnerBounds(box));
		button.setActionListener(this);
		box.add(button);
		
		button = new FocusedButton(fbr);
		button.setComponentId(COMP_ID_MENU_QUIT);
		button.setImage(rBundle.getHashedString(STRING_QUIT).toUpperCase());
		button.setBounds(ddr2.getInnerBounds(box));
		button.setActionListener(this);
		box.add(button);
		 
		dialog.add(arrowLeft);
		dialog.add(box);
		dialog.add(arrowRight);
		
		return dialog;
	}
	
	/**
	 * The back key is created first because its top edge limits the dialog height. The height is
	 * the number of items times the font height, plus the dialog's minimum height, and the dialog
	 * is centred vertically. With a 320 pixel screen, a 20 pixel font, one item and a minimum of
	 * 24, dHeight = 44 and dY = 138.
	 */
	public IDialog createDialogOptions() {
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_OPTIONS);
		dialog.setActionListener(this);

		IImage fnKeyBack = createRightFnKey(dialog, COMP_ID_OPTION_BACK, rBundle.getHashedString(STRING_BACK));
		
		int listItemHeight = gFont.getHeight();
		int listSize = (soundManager != null ? 1 : 0) ;			// zatial sa inych nestavia jak ze zapnut a vypnut hudbu 
		
		int dHeight = listSize * listItemHeight + ddr.getMinBounds(dialog).height;
		int dY = (ICanvas.SCREEN_HEIGHT - dHeight) / 2;
		if (dY < 0) dY = 0;
		// When the centred dialog reaches the back key, its height is set to the key's y minus
		// one.
		if (dY + dHeight >= fnKeyBack.getBounds().y) dHeight = fnKeyBack.getBounds().y - 1;

		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, dY,
				ICanvas.SCREEN_WIDTH - DIALOG_BORDER * 2, dHeight);
		
		dialog.setBounds(dialogRect);
		
		IList menuList = new IList(dlr, dialog.getGraphics());
		menuList.setNumericArrow(true);
		menuList.setSuperScrollByItem(true);
		menuList.setComponentId(COMP_ID_OPTIONS_LIST);
		menuList.setBounds(ddr.getInnerBounds(dialog));
		menuList.setActionListener(this);

		int listItemWidth = menuList.getBounds().width;

		// The music entry exists only when a sound manager is set, so createDialogMusicVolume,
		// which needs one, is reachable only in that case.
		if (soundManager != null) {
			menuList.addItem(rBundle.getHashedString(STRING_MUSIC).toUpperCase(), new Rectangle(0, 0, listItemWidth, listItemHeight), COMP_ID_OPTION_MUSIC, true, true);
		}
		dialog.add(menuList);
		dialog.add(fnKeyBack);

		return dialog;
	}
	
	/**
	 * Precondition: soundManager must be non-null because IsMusicOn is called below. The dialog
	 * holds two items, ON and OFF, centred like the options dialog, with the height clamped to
	 * SCREEN_HEIGHT - 1.
	 */
	public IDialog createDialogMusicVolume() {
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_MUSIC_VOLUME);
		dialog.setActionListener(this);
		
		int listItemHeight = gFont.getHeight();
		int listSize = 2; // ON & OFF

		int dHeight = listSize * listItemHeight + ddr.getMinBounds(dialog).height;
		int dY = (ICanvas.SCREEN_HEIGHT - dHeight) / 2;
		if (dY < 0) dY = 0;
		if (dY + dHeight >= ICanvas.SCREEN_HEIGHT) dHeight = ICanvas.SCREEN_HEIGHT - 1;

		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, dY,
				ICanvas.SCREEN_WIDTH - DIALOG_BORDER * 2, dHeight);
		
		dialog.setBounds(dialogRect);
		
		IList menuList = new IList(dlr, dialog.getGraphics());
		menuList.setNumericArrow(true);
		menuList.setSuperScrollByItem(true);
		menuList.setComponentId(COMP_ID_MUSIC_VOLUME_LIST);
		menuList.setBounds(ddr.getInnerBounds(dialog));
		menuList.setActionListener(this);

		int listItemWidth = menuList.getBounds().width;

		menuList.addItem(rBundle.getHashedString(STRING_ON).toUpperCase(), new Rectangle(0, 0, listItemWidth, listItemHeight), VOLUME_ID_START, true, true);
		menuList.addItem(rBundle.getHashedString(STRING_OFF).toUpperCase(), new Rectangle(0, 0, listItemWidth, listItemHeight), VOLUME_ID_START + 1, true, true);
		// Initial focus shows the current state: id 610 when music is on, 611 when it is off.
		menuList.transferFocusTo(menuList.getComponentById(VOLUME_ID_START + (soundManager.IsMusicOn() ? 0 : 1)));
		
		dialog.add(menuList);

		return dialog;
	}
	
	/**
	 * Fills the screen apart from the borders and the soft key's height. The flag puts the back
	 * key on the left or right soft key, and either way it gets COMP_ID_TEXT_BACK, which returns
	 * to the main menu.
	 */
	public IDialog createDialogText(String text, boolean displayLeftFnKey) {
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_TEXT);
		dialog.setActionListener(this);
		
		IImage fnKey;
		if (displayLeftFnKey) fnKey = createLeftFnKey(dialog, COMP_ID_TEXT_BACK, rBundle.getHashedString(STRING_BACK));
		else fnKey = createRightFnKey(dialog, COMP_ID_TEXT_BACK, rBundle.getHashedString(STRING_BACK));
		
		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, DIALOG_BORDER,
				ICanvas.SCREEN_WIDTH - DIALOG_BORDER * 2, ICanvas.SCREEN_HEIGHT - DIALOG_BORDER * 2 - fnKey.getBounds().height);
		
		dialog.setBounds(dialogRect);
		
		DefaultHelpRenderer helpRenderer = new DefaultHelpRenderer(); 
		helpRenderer.setBackgroundColor(DIALOG_BG_COLOR);
		
		IList textList = new IList(helpRenderer, canvas.getRootContainer().getGraphics());
		textList.setComponentId(COMP_ID_TEXT_LIST);
		textList.setBounds(ddr.getInnerBounds(dialog));
		textList.setActionListener(this);

		TextFormater tf = new TextFormater();
		// Wraps the text into list items 20 pixels narrower than the list, each item carrying
		// COMP_ID_TEXT_LIST_ITEM.
		tf.fillUpHelpList(textList, text, textList.getBounds().width - 20, COMP_ID_TEXT_LIST_ITEM);
		
		dialog.add(textList);
		dialog.add(fnKey);
		
		return dialog;
	}
	/**
	 * A single font line of text, centred vertically, with Yes on the left soft key and No on the
	 * right. The caller supplies both key ids, and actionPerformed decides what each does. The
	 * dialog id is the same one the text dialog uses.
	 */
	private IDialog createDialogYesNo( String text, int fnKeyLeftId, int fnKeyRightId ) {

		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_TEXT);
		dialog.setActionListener(this);
				
		DefaultGFontButtonRenderer tibr = new DefaultGFontButtonRenderer();
		tibr.setGFont(gFont);
		tibr.setBackgroundColor(DIALOG_BG_COLOR);
		
		int dHeight = gFont.getHeight()+ddr.getMinBounds(dialog).height;

		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, (ICanvas.SCREEN_HEIGHT - dHeight)/2, ICanvas.SCREEN_WIDTH - DIALOG_BORDER * 2, dHeight);
		
		dialog.setBounds(dialogRect);
				
		IImage textImage = new IImage(tibr, false);
		textImage.setBounds(ddr.getInnerBounds(dialog));
		textImage.setImage(text.toUpperCase());
		dialog.add(textImage);
		
		dialog.add(createLeftFnKey(dialog, fnKeyLeftId, rBundle.getHashedString(STRING_YES)));
		dialog.add(createRightFnKey(dialog, fnKeyRightId, rBundle.getHashedString(STRING_NO)));
		
		return dialog;
	}
	
	/**
	 * The key is sized to the minimum the button renderer reports and placed in the bottom-left
	 * corner. It is registered as the dialog's left function button.
	 */
	private IImage createLeftFnKey(IDialog dialog, int id, String text) {
		IImage btnLeft = new IImage(dbr, false);
		btnLeft.setComponentId(id);
		btnLeft.setSuppresContainerView(true);
		btnLeft.setActionListener(this);
		btnLeft.setImage(text.toUpperCase());
		Rectangle minBounds = dbr.getMinBounds(btnLeft);
		btnLeft.setBounds(new Rectangle(0, ICanvas.SCREEN_HEIGHT - minBounds.height, minBounds.width, minBounds.height));
		dialog.setButtonLeftFunction(btnLeft);
		
		return btnLeft;
	}
	
	/**
	 * Same as createLeftFnKey but in the bottom-right corner: x = SCREEN_WIDTH minus the key's
	 * width.
	 */
	private IImage createRightFnKey(IDialog dialog, int id, String text) {
		IImage btnRight = new IImage(dbr, false);
		btnRight.setComponentId(id);
		btnRight.setSuppresContainerView(true);
		btnRight.setActionListener(this);
		btnRight.setImage(text.toUpperCase());
		Rectangle minBounds = dbr.getMinBounds(btnRight);
		btnRight.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - minBounds.width, ICanvas.SCREEN_HEIGHT - minBounds.height, minBounds.width, minBounds.height));
		dialog.setButtonRightFunction(btnRight);
		
		return btnRight;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each case is chosen by the source component's id. Most act only on EVENT_FIRE_ACTION, so
		// focus and other event codes fall through without effect.
		switch (e.getComponent().getComponentId()) {
		case COMP_ID_MENU_CONTINUE:			
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				menuListener.menuContinue();
			}
			break;
		case COMP_ID_MENU_NEW_GAME:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				menuListener.menuNewGame();
			}
			break;
		case COMP_ID_MENU_OPTIONS:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogOptions());
			}
			break;
		case COMP_ID_MENU_INSTRUCTIONS:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_INSTR_TEXT), false));
			}
			break;
		case COMP_ID_MENU_TOP_SCORE:
			if (e.getEvent() == EVENT_FIRE_ACTION) {

			}
			break;
		case COMP_ID_MENU_QUIT:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogYesNo(rBundle.getHashedString(STRING_REALY_QUIT), COMP_ID_QUIT_YES, COMP_ID_QUIT_NO));
			}
			break;
		case COMP_ID_MENU_PLAYONWAY:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_POW_TEXT), false));
			}
			break;			
		case COMP_ID_MENU_ARROW_LEFT:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				// The arrows and the box share the main-menu dialog as parent, so the box is found
				// there by its id.
				Container menuBox = (Container) e.getComponent().getParent().getComponentById(COMP_ID_MAIN_MENU_BOX);
				menuBox.transferFocusBackward();	
			}
			break;
		case COMP_ID_MENU_ARROW_RIGHT:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				Container menuBox = (Container) e.getComponent().getParent().getComponentById(COMP_ID_MAIN_MENU_BOX);
				menuBox.transferFocus();
			}
			break;
		case COMP_ID_OPTIONS_LIST:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				IList list = (IList) e.getComponent();
				// The list reports the event itself, so its focused item says which option was
				// chosen.
				switch (list.getFocus().getComponentId()) {
				case COMP_ID_OPTION_MUSIC:
					FruitMachineGold.mainController.hideLastModalShowNext(createDialogMusicVolume());
					break;
				}
			}
			break;
		case COMP_ID_OPTION_BACK:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogMainMenu());
			}
			break;
		case COMP_ID_MUSIC_VOLUME_LIST:
			// Firing returns to the options dialog. A focus change applies the setting at once,
			// before the dialog closes.
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				FruitMachineGold.mainController.hideLastModalShowNext(createDialogOptions());
			} else if (e.getEvent() == EVENT_ITEM_CHANGED) {
				IList list = (IList) e.getComponent();
				// Acts only when both ON and OFF items are present. Focus on 610 turns sounds and
				// music on, and any other item turns them off. Only a real change makes a call: on
				// to off calls Stop, and off to on plays the menu music. Moving focus without
				// changing the state calls neither.
				if (list.getComponents().size() >= 2) {

					// sounds and music are switched together
					boolean wasPlaying = SoundManager.bSoundsOn;
					SoundManager.bSoundsOn = list.getFocus().getComponentId() == VOLUME_ID_START;
					SoundManager.bMusicOn = SoundManager.bSoundsOn;

					if (wasPlaying && !SoundManager.bSoundsOn) {
						soundManager.Stop();
					}
					if (!wasPlaying && SoundManager.bSoundsOn) {
						soundManager.Play( Sounds.SND_ID_MUSIC_MENU, -1 );
					}
				}
			}
			break;
			
		// Acts on any event code from the Yes key. The dialog is hidden before the listener is
		// told to quit.
		case COMP_ID_QUIT_YES:	
			canvas.hideLastModal();	
			menuListener.menuQuit();
			break;
			
		// These dialogs return straight to a freshly built main menu through the canvas, so the
		// Continue button follows the current canGameContinue value.
		case COMP_ID_QUIT_NO:
		case COMP_ID_TOP_SCORE:
		case COMP_ID_TEXT_BACK:
			if (e.getEvent() == EVENT_FIRE_ACTION) {
				canvas.hideLastModal();
				canvas.showModal(createDialogMainMenu());
			}
			break;
		}
	}
}
