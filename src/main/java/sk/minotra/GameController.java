/*
 * Runs the game screen of a fruit machine. It builds one full-screen IDialog of image components
 * (reels, hold, spin and collect buttons, a ring of fourteen feature icons, nine trail wagons,
 * bank and nudge counters and a two-part trail display), then reacts to the dialog's events
 * through actionPerformed. The game rules and money live in a static SlotMachine, while static
 * TrailDisplay fields (state, dispWait, dispRiffleWait and others) form a state machine that
 * button presses and the dialog's repeated default-animation event advance in turn. Button
 * handlers act only once the spin overlays are hidden and dispWait has run out; the animation tick
 * then redraws buttons, counters and the display from the SlotMachine. Game and trail state
 * persist through two RMSConnect records, and images are loaded lazily into static fields that
 * every instance shares.
 */
package sk.minotra;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.rms.RMSConnect;

/**
 * Serves as the listener for every button, the dialog and the reel animations, and hands out
 * random numbers through getNextInt; all event routing starts in actionPerformed.
 */
public class GameController implements ActionListener, RandomInterface {
	/**
	 * Component ID of the game dialog itself; actionPerformed uses it to tell the dialog's
	 * animation ticks, focus changes and key events apart from events of child components.
	 */
	public static final int COMP_ID_GAME = 10000;	//Dialog
	
	/**
	 * Bank value at or above which the DISP_BANK_WIN step ends the game as completed. Money is
	 * kept in hundredths, since the display divides by 100 before adding a pound sign, so this
	 * target shows as 99999 pounds and still fits the 7-digit bank counter.
	 */
	private final static int BANK_TO_WIN = 9999900;
	
	/**
	 * IDs of the image buttons the player presses; dialogGameActions switches on these IDs, and
	 * the key shortcuts map onto the same five buttons.
	 */
	private final static int COMP_ID_BTN_SPIN = 3;	//IImageNumKeys
	private final static int COMP_ID_BTN_COLLECT = 4;	//IImageNumKeys
	private final static int COMP_ID_BTN_HOLD1 = 11;	//IImageNumKeys
	private final static int COMP_ID_BTN_HOLD2 = 12;	//IImageNumKeys
	private final static int COMP_ID_BTN_HOLD3 = 13;	//IImageNumKeys
	private final static int COMP_ID_BANK = 14;	//IImage
	private final static int COMP_ID_NUDGE = 15;	//IImage
	private final static int COMP_ID_POINTER = 16;	//IImage
	private final static int COMP_ID_TRAIL_DISPLAY = 17;	//IImage
	private final static int COMP_ID_TRAIL_DISPLAY2 = 18;	//IImage
	private final static int COMP_ID_GAME_BG = 19;	//IImage

	/**
	 * Spin overlays share the bounds of the static reels 5 to 7. A reel counts as spinning while
	 * its overlay is visible, and every handler treats all three overlays hidden as "reels
	 * stopped".
	 */
	private final static int COMP_ID_SPIN_REEL1 = 8;	//SpinReelRenderer
	private final static int COMP_ID_SPIN_REEL2 = 9;	//SpinReelRenderer
	private final static int COMP_ID_SPIN_REEL3 = 10;	//SpinReelRenderer

	/**
	 * Static reels drawn by a ReelRenderer from an int[][] user object holding the reel's fruits
	 * and coins; each is hidden while its overlay spins.
	 */
	private final static int COMP_ID_REEL1 = 5;	//IImage
	private final static int COMP_ID_REEL2 = 6;	//IImage
	private final static int COMP_ID_REEL3 = 7;	//IImage
	
	/**
	 * Wagon IDs run 101 to 109 so that actualizeWagonTrail and clearWagonTrail can reach wagon i
	 * as COMP_ID_WAGON_START + i.
	 */
	private final static int COMP_ID_WAGON1 = 101;	//IImage
	private final static int COMP_ID_WAGON2 = 102;	//IImage
	private final static int COMP_ID_WAGON3 = 103;	//IImage
	private final static int COMP_ID_WAGON4 = 104;	//IImage
	private final static int COMP_ID_WAGON5 = 105;	//IImage
	private final static int COMP_ID_WAGON6 = 106;	//IImage
	private final static int COMP_ID_WAGON7 = 107;	//IImage
	private final static int COMP_ID_WAGON8 = 108;	//IImage
	private final static int COMP_ID_WAGON9 = 109;	//IImage
	private final static int COMP_ID_WAGON_START = 101;
	
	//These buttons are not visible by default. Only one button could be visible at a time.
	private final static int COMP_ID_BTN_STRIKE_IT = 202;	//IImage
	/**
	 * Feature icon IDs are numbered so that SlotMachine feature index i is drawn by component 201
	 * + i; component 201 is the plus-2-money icon and 214 the plus-1-nudge icon. The range 201 to
	 * 214 must stay contiguous, because actualizeFeatureIcons and clearFeatureIcons look up every
	 * ID in it.
	 */
	private final static int COMP_ID_BTN_PLUS1_MONEY = 204;	//IImage
	private final static int COMP_ID_BTN_PLUS2_NUDGES = 206;	//IImage
	private final static int COMP_ID_BTN_PLUS5_MONEY = 207;
	private final static int COMP_ID_BTN_BANK_ROBBER = 208;
	private final static int COMP_ID_BTN_GOLD_FEVER = 209;
	private final static int COMP_ID_BTN_PLUS2_MONEY = 201;
	private final static int COMP_ID_BTN_QUESTION1 = 210;
	private final static int COMP_ID_BTN_QUESTION2 = 203;
	private final static int COMP_ID_BTN_REVERSE = 205;
	/**
	 * Top-left corners of the hold buttons, one row at y 552 under the reels; each sits one pixel
	 * left of its reel (reels start at x 11, 120 and 229).
	 */
	private final static int BTN_HOLD1_X = 10;
	private final static int BTN_HOLD1_Y = 552;
	private final static int BTN_HOLD2_X = 119;
	private final static int BTN_HOLD2_Y = 552;
	private final static int BTN_HOLD3_X = 228;
	private final static int BTN_HOLD3_Y = 552;

	/**
	 * Collect sits on the same row as Spin (y 673), to its right.
	 */
	private final static int BTN_COLLECT_X = 107;	
	private final static int BTN_COLLECT_Y = 673;

	private final static int COMP_ID_BTN_USE_NUDGES = 211;
	private final static int COMP_ID_BTN_GOLD_RUSH = 212;
	private final static int COMP_ID_BTN_HILO_WIN = 213;
	private final static int COMP_ID_BTN_PLUS1_NUDGE = 214;
	/**
	 * First ID and count of the feature icon range, covering IDs 201 to 214.
	 */
	private final static int COMP_ID_FEATURE_START = 201;
	private final static int COMP_ID_FEATURE_COUNT = 14;
	
	/**
	 * Feature icon positions form a ring in 55-pixel steps: F1 to F5 run left to right along y 47,
	 * F6 to F8 go down x 418, F9 to F12 run back left along y 212 and F13 and F14 go up x 198.
	 * Walking the ring from F1 to F14 meets IDs 208 to 214 and then 201 to 207, so consecutive IDs
	 * are neighbours on the ring, with 214 next to 201.
	 */
	private final static int BTN_F1_X = 198;
	private final static int BTN_F1_Y = 47;
	private final static int BTN_F2_X = 253;
	private final static int BTN_F2_Y = 47;
	private final static int BTN_F3_X = 308;
	private final static int BTN_F3_Y = 47;
	private final static int BTN_F4_X = 363;
	private final static int BTN_F4_Y = 47;
	private final static int BTN_F5_X = 418;
	private final static int BTN_F5_Y = 47;
	private final static int BTN_F6_X = 418;
	private final static int BTN_F6_Y = 102;
	private final static int BTN_F7_X = 418;
	private final static int BTN_F7_Y = 157;
	private final static int BTN_F8_X = 418;
	private final static int BTN_F8_Y = 212;
	private final static int BTN_F9_X = 363;
	private final static int BTN_F9_Y = 212;
	private final static int BTN_F10_X = 308;
	private final static int BTN_F10_Y = 212;
	private final static int BTN_F11_X = 253;
	private final static int BTN_F11_Y = 212;
	private final static int BTN_F12_X = 198;
	private final static int BTN_F12_Y = 212;
	private final static int BTN_F13_X = 198;
	private final static int BTN_F13_Y = 157;
	private final static int BTN_F14_X = 198;
	private final static int BTN_F14_Y = 102;
	
	/**
	 * Reels stand 109 pixels apart on the row y 324; their width and height come from one frame of
	 * the spin sprite.
	 */
	private final static int REEL1_X = 11;
	private final static int REEL1_Y = 324;
	private final static int REEL2_X = 120;
	private final static int REEL2_Y = 324;
	private final static int REEL3_X = 229;
	private final static int REEL3_Y = 324;
	
	/**
	 * Wagon slots trace a path from the bottom row (y 685, x 252 to 386) up the right column at x
	 * 386 to y 288; the first trailStep slots along this path are shown.
	 */
	private final static int WAGON1_X = 252;
	private final static int WAGON1_Y = 685;
	private final static int WAGON2_X = 319;
	private final static int WAGON2_Y = 685;
	private final static int WAGON3_X = 386;
	private final static int WAGON3_Y = 685;
	private final static int WAGON4_X = 386;
	private final static int WAGON4_Y = 619;
	private final static int WAGON5_X = 386;
	private final static int WAGON5_Y = 553;
	private final static int WAGON6_X = 386;
	private final static int WAGON6_Y = 487;
	private final static int WAGON7_X = 386;
	private final static int WAGON7_Y = 420;
	private final static int WAGON8_X = 386;
	private final static int WAGON8_Y = 354;
	private final static int WAGON9_X = 386;
	private final static int WAGON9_Y = 288;
	/**
	 * Number of wagons; a trail value of nine or more lights all nine.
	 */
	private final static int WAGON_COUNT = 9;
	 
	/**
	 * Spin sits at the left end of the bottom button row, sharing y 673 with Collect.
	 */
	private final static int BTN_SPIN_X = 9;
	private final static int BTN_SPIN_Y = 673;
	
	/**
	 * Fixed rectangles for the bank and nudge counters; they are not sized from the font images.
	 */
	private static int SCORE_X = 14;
	private static int SCORE_Y = 204;
	private static int SCORE_WIDTH = 166;
	private static int SCORE_HEIGHT = 36;
	private static int NUDGE_X = 158;
	private static int NUDGE_Y = 248;
	private static int NUDGE_WIDTH = 21;
	private static int NUDGE_HEIGHT = 36;
	
	/**
	 * Area of the trail display. setTrailDispImage either fills it with one component or splits it
	 * into two halves of 53 pixels each (107 / 2 in integer division).
	 */
	private static int TRAIL_DISP_X = 253;
	private static int TRAIL_DISP_Y = 100;
	private static int TRAIL_DISP_WIDTH = 160;
	private static int TRAIL_DISP_HEIGHT = 107;
	
	/**
	 * ID of the soft-key image that leaves the game for the menu.
	 */
	private final static int COMP_ID_KEY_TO_MENU = 2;
	
	// Images
	/** Backgound image */
	private final static String GAME_BG = "/gameBg.png";
	/**
	 * Loaded lazily by createDialogGame and kept in a static field, so every GameController shares
	 * it until freeImages nulls it and the next dialog reloads it.
	 */
	private static Image gameBgImg = null;
	/** Backgound image 2  */
	private final static String GAME_BG2 = "/gameBg2.png";
	private static Image gameBg2Img = null;
	/** Pointer indicator */
	private final static String POINTER_IMG = "/hand.png";
	private static Image pointerImg = null;
	/** "Menu" function key */
	private final static String MENU_FN_KEY = "/gameFk.png";
	private static Image menuFnKeyImg = null;
	/** "Spin" button */
	private final static String BTN_SPIN_IMG = "/bSpin.png";
	private static Image btnSpinImg = null;
	/** "Collect" button */
	private final static String BTN_COLLECT_IMG = "/bCollect.png";
	private static Image btnCollectImg = null;
	/** "Hold" button */
	private final static String BTN_HOLD_IMG = "/bHold.png";
	private static Image btnHoldImg = null;
	
	/** Strike it additional button */
	private final static String BTN_STRIKE_IT_IMG = "/bStrike.png";
	private static Image btnStrikeItImg = null;
	/** Plus 1 money additional button */
	private final static String BTN_PLUS1_MONEY_IMG = "/bP1Mon.png";
	private static Image btnPlus1MoneyImg = null;
	/** Plus 2 nudges additional button */
	private final static String BTN_PLUS2_NUDGES_IMG = "/bP2Nud.png";
	private static Image btnPlus2NudgesImg = null;
	/** Plus 5 money additional button */
	private final static String BTN_PLUS5_MONEY_IMG = "/bP5Mon.png";
	private static Image btnPlus5MoneyImg = null;
	/** Bank robber additional button */
	private final static String BTN_BANK_ROBBER_IMG = "/bBankRob.png";
	private static Image btnBankRobberImg = null;
	/** Gold fever additional button */
	private final static String BTN_GOLD_FEVER_IMG = "/bGoldFev.png";
	private static Image btnGoldFeverImg = null;
	/** Plus 2 money additional button */
	private final static String BTN_PLUS2_MONEY_IMG = "/bP2Mon.png";
	private static Image btnPlus2MoneyImg = null;
	
	/** Question mark additional button */
	private final static String BTN_QUESTION_IMG = "/bQuestion.png";
	private static Image btnQuestionImg = null;
	/** Reverse additional button */
	private final static String BTN_REVERSE_IMG = "/bRever.png";
	private static Image btnReverseImg = null;
	/** Use nudges additional button */
	private final static String BTN_USE_NUDGES_IMG = "/bUseNud.png";
	private static Image btnUseNudgesImg = null;
	/** HiLo additional button */
	private final static String BTN_HILO_WIN_IMG = "/bHiLo.png";
	private static Image btnHiLoWin = null;
	/** Gold rush additional button */
	private final static String BTN_GOLD_RUSH_IMG = "/bGoldRush.png";
	private static Image btnGoldRushImg = null;
	/** Plus 1 nudge additional button */
	private final static String BTN_PLUS1_NUDGE_IMG = "/bP1Nud.png"; 
	private static Image btnPlus1NudgeImg = null;
	
	/** Reel animation sprite */
	private final static String SPIN_REEL_SPR = "/reel.png";
	/**
	 * Reel spin sprite cut into 3 frames side by side; its frame size sets the bounds of all six
	 * reel components.
	 */
	private static Sprite spinReelSpr = null;
	/** Fruits reel sprite */
	private final static String FRUITS_SPR = "/fruits.png";
	/**
	 * Fruits strip cut into 9 frames and handed to the shared ReelRenderer.
	 */
	private static Sprite fruitsSpr = null;
	/** Coins reel sprite */
	private final static String COINS_SPR = "/coins.png";
	/**
	 * Coins strip cut into 3 frames, used by the same ReelRenderer.
	 */
	private static Sprite coinsSpr = null;
	
	/** Wagon position 0 */
	private final static String WAGON1_IMG = "/wagon1.png";
	private static Image wagon1Img = null;
	/** Wagon position 1 */
	private final static String WAGON2_IMG = "/wagon2.png";
	private static Image wagon2Img = null;
	/** Wagon position 2 */
	private final static String WAGON3_IMG = "/wagon3.png";
	private static Image wagon3Img = null;
	/** Wagon position 3 */
	private final static String WAGON4_IMG = "/wagon4.png";
	private static Image wagon4Img = null;
	/** Wagon position 4 */
	private final static String WAGON5_IMG = "/wagon5.png";
	private static Image wagon5Img = null;
	/** Wagon position 5 */
	private final static String WAGON6_IMG = "/wagon6.png";
	private static Image wagon6Img = null;
	/** Wagon position 6 */
	private final static String WAGON7_IMG = "/wagon7.png";
	private static Image wagon7Img = null;
	/** Wagon position 7 */
	private final static String WAGON8_IMG = "/wagon8.png";
	private static Image wagon8Img = null;
	/** Wagon position 8 */
	private final static String WAGON9_IMG = "/wagon9.png";
	private static Image wagon9Img = null;
	
	/** Gold fever feature image */
	private final static String FEATURE_GOLD_FEVER_IMG = "/fGoldFever.png";
	/** Gold rush feature image */
	private final static String FEATURE_GOLD_RUSH_IMG = "/fGoldRush.png";
	/** Strike it feature image */
	private final static String FEATURE_STRIKE_IMG = "/fStrike.png";
	/** HiLo feature image */
	private final static String FEATURE_HILO_IMG = "/fHiLo.png";
	/** Reverse feature image */
	private final static String FEATURE_REVERSE_IMG = "/fReverse.png";
	/** "Use" feature image */
	private final static String FEATURE_USE_IMG = "/fUse.png";
	/** One nudge image */
	private final static String FEATURE_NUDGE_IMG = "/fNudge.png";
	/** More nudges image */
	private final static String FEATURE_NUDGES_IMG = "/fNudges.png";
	/** Lost feature image */
	private final static String FEATURE_LOSE_IMG = "/fLose.png";
	/**	Trail pot image */
	private final static String FEATURE_TRAIL_POT_IMG = "/fTrailPot.png";
	/** Continue image */
	private final static String FEATURE_CONTINUE_IMG = "/fContinue.png";
	
	/** Image "held" */
	private final static String HELD_IMG = "/held.png";
	/** Image "lucky7" */
	private final static String LUCKY7_IMG = "/lucky7.png";
	
	/** Nudges GFont image */
	private final static String GFONT_NUDGE_IMG = "/gNudge.png";
	/**
	 * Glyph strip for the nudge counter, paired with the digit tables GFontChar and
	 * GFontCharWidth.
	 */
	private static Image gFontNudgeImg = null;
	/** Score GFont image */
	private final static String GFONT_SCORE_IMG = "/gScore.png";
	/**
	 * Glyph strip for the bank counter, also paired with the digit tables.
	 */
	private static Image gFontScoreImg = null;
	/** Display GFont */
	private final static String GFONT_DISP_IMG = "/gFontDisp.png";
	/**
	 * Glyph strip for the trail display, paired with GFont2Char and GFont2CharWidth.
	 */
	private static Image gFontDispImg = null;
	
	/**
	 * Arrow images that alternate on the trail display while a win-line pot waits in
	 * DISP_NEXT_WIN_LINE; they are cached in trailRiffleImages with these paths as keys.
	 */
	private final static String DOWN_IMG = "/dDown.png";
	private final static String UP_IMG = "/dUp.png";
	
	
	/** StringResouces */
	private static String STRING_RES = "/g.csr";				// resources
	/**
	 * Localised strings loaded from STRING_RES; setLanguageDir replaces the bundle.
	 */
	private ResourceBundle rBundle;
	
	/**
	 * Kept so that ResourceBundle can be rebuilt when the language directory changes.
	 */
	private MIDlet midlet;
	/**
	 * Supplies the root container's graphics for the dialog and the last modal, whose animation
	 * listener is removed before leaving the game.
	 */
	private ICanvas canvas;
	/**
	 * Single static SlotMachine shared by all instances; each constructor call replaces it, and
	 * every handler reads the current machine through this field.
	 */
	private static SlotMachine slotMachine;
	/**
	 * Receives gameMenu, gameOver and gameCompleted when the game screen must hand control back.
	 */
	private GameListener gameListener;
	
	/**
	 * Persisted records for the slot machine and the TrailDisplay; public and static so other
	 * classes reach the same two records.
	 */
	public static RMSConnect rmsGame;
	public static RMSConnect rmsTrail;
	public final static String RMS_GAME = "game.conf";
	public final static String RMS_TRAIL = "trail.conf";
	
	/**
	 * String IDs that callers pass to getString for the end-of-game texts.
	 */
	public final static int STRING_GAME_COMPLETED_TEXT = 1;				
	public final static int STRING_GAME_OVER_TEXT = 2;					
	
	/**
	 * Time-seeded generator behind getNextInt; it is static, so all instances draw from one
	 * sequence.
	 */
	private static Random randGenerator = new Random(System.currentTimeMillis());
	
	/**
	 * Cache of trail-display images keyed by resource path. It is filled only while empty and
	 * cleared when the DISP_NULL step wipes the display, so each animation sequence loads its own
	 * small set.
	 */
	private static Hashtable trailRiffleImages = new Hashtable();
	
	// Score digital font
	
	private final static int GFONT_CHAR_SPACE = 11;
	/**
	 * Glyph tables for the bank and nudge counters: ten digits, each 13 pixels wide, with width
	 * index matching char index.
	 */
	private static char[] GFontChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	/**
	 * Trail display glyphs add 'x', '?', '+' and the pound sign to the digits, for texts such as
	 * "3x", "+2" and "£25"; widths line up index by index with GFont2CharWidth, so the pound sign
	 * is 26 pixels wide.
	 */
	private  final static char[] GFont2Char = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', '?', '+', '\u00a3'};
	private static short[] GFontCharWidth = {13, 13, 13, 13, 13, 13, 13, 13, 13, 13};
	private  final static short[] GFont2CharWidth = {14, 9, 15, 17, 14, 17, 16, 18, 15, 16, 16, 15, 15, 26};
	
	/**
	 * Null when sound is off; every sound call checks it, and setReelSpinTime halves the spin
	 * lengths when it is set.
	 */
	private SoundManager soundManager = null;
	
	/**
	 * Renderer shared by every plain image component of the dialog.
	 */
	DefaultButtonRenderer dbr = new DefaultButtonRenderer();
	
	/**
	 * Creates a new static SlotMachine, loads strings from the current STRING_RES and binds the
	 * two RMS records to the slot machine and to a new TrailDisplay; nothing is read from storage
	 * until gameContinue or gameNew runs.
	 */
	public GameController(MIDlet midlet, ICanvas canvas, GameListener gameListener) {
		this.midlet = midlet;
		this.canvas = canvas;
		this.gameListener = gameListener;
		
		slotMachine = new SlotMachine(this);
		rBundle = new ResourceBundle(midlet, STRING_RES);
		dbr.setBackgroundColor(-1);
		dbr.setBackgroundColorFocused(-1);
		
		rmsGame = new RMSConnect(RMS_GAME, slotMachine);
		rmsTrail = new RMSConnect(RMS_TRAIL, new TrailDisplay());
	}
	

	/**
	 * Builds the path by plain concatenation, so dir must end with the separator: "/en/" gives
	 * "/en/g.csr". STRING_RES is static, so later instances also use the new path.
	 */
	public void setLanguageDir(String dir) {
		STRING_RES = dir + "g.csr";
		rBundle = new ResourceBundle(midlet, STRING_RES);
	}
	
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	/**
	 * True only when both records already exist; gameContinue does not check this itself and falls
	 * back to creating records.
	 */
	public boolean canGameContinue() {
		return rmsGame.isExist() && rmsTrail.isExist();
	}

	public String getString(int stringId) {
		return rBundle.getHashedString(stringId);
	}
	/**
	 * Loads each record; when a load fails, the record is created and then loaded again, so a
	 * missing record starts from whatever create writes.
	 */
	public void gameContinue() {
		if (!rmsGame.load()) {
			rmsGame.create();
			rmsGame.load();
		}
		if (!rmsTrail.load()) {
			rmsTrail.create();
			rmsTrail.load();
		}
	}
	
	/**
	 * Writes new records, then resets the static TrailDisplay fields and the slot machine so that
	 * the next dialog starts a fresh game.
	 */
	public void gameNew() {
		rmsGame.create();
		rmsTrail.create();
		
		TrailDisplay.reset();
		slotMachine.initSlotMachine();
	}
	
	/**
	 * Saves both records so gameContinue can resume from them.
	 */
	public void gameQuit() {
		rmsGame.save();
		rmsTrail.save();
	}
	
	/**
	 * Drops the cached images listed here and asks for garbage collection; the next
	 * createDialogGame reloads any image that is null.
	 */
	public static void freeImages() {
		gameBgImg = null;
		gameBg2Img = null;
		pointerImg = null;
		menuFnKeyImg = null;
		btnSpinImg = null;
		btnCollectImg = null;
		spinReelSpr = null;
		fruitsSpr = null;
		coinsSpr = null;
		wagon1Img = null;
		wagon2Img = null;
		wagon3Img = null;
		wagon4Img = null;
		wagon5Img = null;
		wagon6Img = null;
		wagon7Img = null;
		wagon8Img = null;
		wagon9Img = null;
		gFontScoreImg = null;
		gFontNudgeImg = null;
		System.gc();
	}
	
	/**
	 * Loads an image from FruitMachineGoldController.dirPrefix followed by the name; any
	 * Throwable, such as a missing resource, yields null instead of an exception.
	 */
	public static Image createImage(String imgName) {
		Image image = null;
		try {
			image = Image.createImage(FruitMachineGoldController.dirPrefix + imgName);
		} catch (Throwable e) {
			
		}
		return image;
	}
	
	/**
	 * Cuts an image into slicesX by slicesY equal frames: a 300 by 100 image with 3 by 1 slices
	 * gives 100 by 100 frames. Any exception, including one from a null image, yields null.
	 */
	final static Sprite createSprite(Image image, int slicesX, int slicesY) {
		Sprite sprite = null;
		try {
			int sprWidth = image.getWidth()/slicesX;
			int sprHeight = image.getHeight()/slicesY;
			
			sprite = new Sprite(image, sprWidth, sprHeight);
				
		} catch (Exception e) {	
		}
		return sprite;
	}

	/**
	 * Builds the spin, collect and three hold buttons, all hidden at first; the animation tick
	 * later makes them blink or stay lit. All five report to this controller.
	 */
	private void addButtonsToDialog(IDialog dialog) {
		//create "spin" button
		IImageNumKeys btnSpin = new IImageNumKeys(dbr);
		btnSpin.setComponentId(COMP_ID_BTN_SPIN);
		if (btnSpinImg == null) {
			btnSpinImg = createImage(BTN_SPIN_IMG);
		}
		btnSpin.setImage(btnSpinImg);
		// Bounds are sized from the image, so the button's clickable area matches its picture.
		btnSpin.setBounds( new Rectangle(BTN_SPIN_X, BTN_SPIN_Y, btnSpinImg.getWidth(),  btnSpinImg.getHeight()));
		btnSpin.setVisible(false);
		btnSpin.setActionListener(this);
		
		//create "collect" button
		IImageNumKeys btnCollect = new IImageNumKeys(dbr);
		btnCollect.setComponentId(COMP_ID_BTN_COLLECT);
		if (btnCollectImg == null) {
			btnCollectImg = createImage(BTN_COLLECT_IMG);
		}
		btnCollect.setImage(btnCollectImg);
		btnCollect.setBounds( new Rectangle(BTN_COLLECT_X, BTN_COLLECT_Y, btnCollectImg.getWidth(),  btnCollectImg.getHeight()));
		btnCollect.setVisible(false);
		btnCollect.setActionListener(this);
		
		//create "hold1" button
		IImageNumKeys btnHold1 = new IImageNumKeys(dbr);
		btnHold1.setComponentId(COMP_ID_BTN_HOLD1);
		// Only hold 1 loads the shared hold image; hold 2 and hold 3 rely on it having been set
		// here.
		if (btnHoldImg == null) {
			btnHoldImg = createImage(BTN_HOLD_IMG);
		}
		btnHold1.setImage(btnHoldImg);
		btnHold1.setBounds( new Rectangle(BTN_HOLD1_X, BTN_HOLD1_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold1.setVisible(false);
		btnHold1.setActionListener(this);
		
		//create "hold2" button
		IImageNumKeys btnHold2 = new IImageNumKeys(dbr);
		btnHold2.setComponentId(COMP_ID_BTN_HOLD2);
		btnHold2.setImage(btnHoldImg);
		btnHold2.setBounds( new Rectangle(BTN_HOLD2_X, BTN_HOLD2_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold2.setVisible(false);
		btnHold2.setActionListener(this);
		
		//create "hold3" button
		IImageNumKeys btnHold3 = new IImageNumKeys(dbr);
		btnHold3.setComponentId(COMP_ID_BTN_HOLD3);
		btnHold3.setImage(btnHoldImg);
		btnHold3.setBounds( new Rectangle(BTN_HOLD3_X, BTN_HOLD3_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold3.setVisible(false);
		btnHold3.setActionListener(this);
		
		//add above buttons to dialog
		dialog.add(btnSpin);
		dialog.add(btnCollect);
		dialog.add(btnHold1);
		dialog.add(btnHold2);
		dialog.add(btnHold3);
	}
	
	/**
	 * Builds the static reels and their spin overlays at the same positions. One ReelRenderer
	 * serves the three static reels and one SpinReelRenderer the three overlays; each component's
	 * content comes from its own user object.
	 */
	private void addReelsToDialog(IDialog dialog) {
		if (spinReelSpr == null) {
			spinReelSpr = createSprite(createImage(SPIN_REEL_SPR), 3, 1);
		}
		if (fruitsSpr == null) {
			fruitsSpr = createSprite(createImage(FRUITS_SPR), 9, 1);
		}
		if (coinsSpr == null) {
			coinsSpr = createSprite(createImage(COINS_SPR), 3, 1);
		}
		
		//create reel 1
		ReelRenderer reelr = new ReelRenderer();
		reelr.setFruitSprite(fruitsSpr);
		reelr.setCoinSprite(coinsSpr);
		IImage reel1 = new IImage(reelr, false);
		reel1.setComponentId(COMP_ID_REEL1);
		// User object is {fruits, coins} of reel 0 at build time; spinAnimationActions and the
		// nudge handlers replace it after every change.
		reel1.setUserObject(new int[][]{slotMachine.getReelFruits(0), slotMachine.getReelCoins(0)});
		reel1.setBounds( new Rectangle(REEL1_X, REEL1_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		reel1.setAnimationListener(this);
		//create reel 2
		IImage reel2 = new IImage(reelr, false);
		reel2.setComponentId(COMP_ID_REEL2);
		reel2.setUserObject(new int[][]{slotMachine.getReelFruits(1), slotMachine.getReelCoins(1)});
		reel2.setBounds( new Rectangle(REEL2_X, REEL2_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		reel2.setAnimationListener(this);
		//create reel 3
		IImage reel3 = new IImage(reelr, false);
		reel3.setComponentId(COMP_ID_REEL3);
		reel3.setUserObject(new int[][]{slotMachine.getReelFruits(2), slotMachine.getReelCoins(2)});
		reel3.setBounds( new Rectangle(REEL3_X, REEL3_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		reel3.setAnimationListener(this);
		
		//create "spin reel 1" animation
		SpinReelRenderer srr = new SpinReelRenderer();
		IImage spinReel1 = new IImage(srr, false);
		spinReel1.setComponentId(COMP_ID_SPIN_REEL1);
		spinReel1.setImage(spinReelSpr);
		spinReel1.setBounds( new Rectangle(REEL1_X, REEL1_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel1.setVisible(false);
		// The overlay's user object holds its spin animation length; setReelSpinTime overwrites it
		// before each spin.
		spinReel1.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		spinReel1.setAnimationListener(this);
		//create "spin reel 2" animation
		IImage spinReel2 = new IImage(srr, false);
		spinReel2.setComponentId(COMP_ID_SPIN_REEL2);
		spinReel2.setImage(spinReelSpr);
		spinReel2.setBounds( new Rectangle(REEL2_X, REEL2_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel2.setVisible(false);
		spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		spinReel2.setAnimationListener(this);
		//create "spin reel 3" animation
		IImage spinReel3 = new IImage(srr, false);
		spinReel3.setComponentId(COMP_ID_SPIN_REEL3);
		spinReel3.setImage(spinReelSpr);
		spinReel3.setBounds( new Rectangle(REEL3_X, REEL3_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel3.setVisible(false);
		spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH3));
		spinReel3.setAnimationListener(this);
		
		//add reels to dialog
		dialog.add(reel1);
		dialog.add(reel2);
		dialog.add(reel3);
		
		dialog.add(spinReel1);
		dialog.add(spinReel2);
		dialog.add(spinReel3);
	}
	
	/**
	 * Loads the nine wagon images and adds one hidden component per wagon; createDialogGame then
	 * shows the first trail steps through actualizeWagonTrail.
	 */
	private void addWagonsToDialog(IDialog dialog) {
		if (wagon1Img == null) {
			wagon1Img = createImage(WAGON1_IMG);
		}
		if (wagon2Img == null) {
			wagon2Img = createImage(WAGON2_IMG);
		}
		if (wagon3Img == null) {
			wagon3Img = createImage(WAGON3_IMG);
		}
		if (wagon4Img == null) {
			wagon4Img = createImage(WAGON4_IMG);
		}
		if (wagon5Img == null) {
			wagon5Img = createImage(WAGON5_IMG);
		}
		if (wagon6Img == null) {
			wagon6Img = createImage(WAGON6_IMG);
		}
		if (wagon7Img == null) {
			wagon7Img = createImage(WAGON7_IMG);
		}

		if (wagon8Img == null) {
			wagon8Img = createImage(WAGON8_IMG);
		}
		if (wagon9Img == null) {
			wagon9Img = createImage(WAGON9_IMG);
		}
		
		IImage wagon1 = new IImage(dbr, false);
		wagon1.setComponentId(COMP_ID_WAGON1);
		wagon1.setImage(wagon1Img);
		wagon1.setBounds( new Rectangle(WAGON1_X, WAGON1_Y, wagon1Img.getWidth(), wagon1Img.getHeight()));
		wagon1.setVisible(false);
		IImage wagon2 = new IImage(dbr, false);
		wagon2.setComponentId(COMP_ID_WAGON2);
		wagon2.setImage(wagon2Img);
		wagon2.setBounds( new Rectangle(WAGON2_X, WAGON2_Y, wagon2Img.getWidth(), wagon2Img.getHeight()));
		wagon2.setVisible(false);
		IImage wagon3 = new IImage(dbr, false);
		wagon3.setComponentId(COMP_ID_WAGON3);
		wagon3.setImage(wagon3Img);
		wagon3.setBounds( new Rectangle(WAGON3_X, WAGON3_Y, wagon3Img.getWidth(), wagon3Img.getHeight()));
		wagon3.setVisible(false);
		IImage wagon4 = new IImage(dbr, false);
		wagon4.setComponentId(COMP_ID_WAGON4);
		wagon4.setImage(wagon4Img);
		wagon4.setBounds( new Rectangle(WAGON4_X, WAGON4_Y, wagon4Img.getWidth(), wagon4Img.getHeight()));
		wagon4.setVisible(false);
		IImage wagon5 = new IImage(dbr, false);
		wagon5.setComponentId(COMP_ID_WAGON5);
		wagon5.setImage(wagon5Img);
		wagon5.setBounds( new Rectangle(WAGON5_X, WAGON5_Y, wagon5Img.getWidth(), wagon5Img.getHeight()));
		wagon5.setVisible(false);
		IImage wagon6 = new IImage(dbr, false);
		wagon6.setComponentId(COMP_ID_WAGON6);
		wagon6.setImage(wagon6Img);
		wagon6.setBounds( new Rectangle(WAGON6_X, WAGON6_Y, wagon6Img.getWidth(), wagon6Img.getHeight()));
		wagon6.setVisible(false);
		IImage wagon7 = new IImage(dbr, false);
		wagon7.setComponentId(COMP_ID_WAGON7);
		wagon7.setImage(wagon7Img);
		wagon7.setBounds( new Rectangle(WAGON7_X, WAGON7_Y, wagon7Img.getWidth(), wagon7Img.getHeight()));
		wagon7.setVisible(false);
		IImage wagon8 = new IImage(dbr, false);
		wagon8.setComponentId(COMP_ID_WAGON8);
		wagon8.setImage(wagon8Img);
		wagon8.setBounds( new Rectangle(WAGON8_X, WAGON8_Y, wagon8Img.getWidth(), wagon8Img.getHeight()));
		wagon8.setVisible(false);
		IImage wagon9 = new IImage(dbr, false);
		wagon9.setComponentId(COMP_ID_WAGON9);
		wagon9.setImage(wagon9Img);
		wagon9.setBounds( new Rectangle(WAGON9_X, WAGON9_Y, wagon9Img.getWidth(), wagon9Img.getHeight()));
		wagon9.setVisible(false);
	
		dialog.add(wagon1);
		dialog.add(wagon2);
		dialog.add(wagon3);
		dialog.add(wagon4);
		dialog.add(wagon5);
		dialog.add(wagon6);
		dialog.add(wagon7);
		dialog.add(wagon8);
		dialog.add(wagon9);
	}
	
	/**
	 * Adds the fourteen feature icons, all hidden; both question-mark positions reuse one image.
	 * actualizeFeatureIcons decides which single icon shows.
	 */
	private void addFButtonsToDialog(IDialog dialog) {
		if (btnBankRobberImg == null) {
			btnBankRobberImg = createImage(BTN_BANK_ROBBER_IMG);
		}
		if (btnGoldFeverImg == null) {
			btnGoldFeverImg = createImage(BTN_GOLD_FEVER_IMG);
		}
		if (btnQuestionImg == null) {
			btnQuestionImg = createImage(BTN_QUESTION_IMG);
		}
		if (btnUseNudgesImg == null) {
			btnUseNudgesImg = createImage(BTN_USE_NUDGES_IMG);
		}
		if (btnGoldRushImg == null) {
			btnGoldRushImg = createImage(BTN_GOLD_RUSH_IMG);
		}
		if (btnHiLoWin == null) {
			btnHiLoWin = createImage(BTN_HILO_WIN_IMG);
		}
		if (btnPlus1NudgeImg == null) {
			btnPlus1NudgeImg = createImage(BTN_PLUS1_NUDGE_IMG);
		}
		if (btnPlus2MoneyImg == null) {
			btnPlus2MoneyImg = createImage(BTN_PLUS2_MONEY_IMG);
		}
		if (btnStrikeItImg == null) {
			btnStrikeItImg = createImage(BTN_STRIKE_IT_IMG);
		}
		if (btnPlus1MoneyImg == null) {
			btnPlus1MoneyImg = createImage(BTN_PLUS1_MONEY_IMG);
		}
		if (btnReverseImg == null) {
			btnReverseImg = createImage(BTN_REVERSE_IMG);
		}

		if (btnPlus2NudgesImg == null) {
			btnPlus2NudgesImg = createImage(BTN_PLUS2_NUDGES_IMG);
		}
		if (btnPlus5MoneyImg == null) {
			btnPlus5MoneyImg = createImage(BTN_PLUS5_MONEY_IMG);
		}
		
		IImage btnF1 = new IImage(dbr, false);
		btnF1.setComponentId(COMP_ID_BTN_BANK_ROBBER);
		btnF1.setImage(btnBankRobberImg);
		btnF1.setBounds( new Rectangle(BTN_F1_X, BTN_F1_Y, btnBankRobberImg.getWidth(), btnBankRobberImg.getHeight()));
		btnF1.setVisible(false);
		
		IImage btnF2 = new IImage(dbr, false);
		btnF2.setComponentId(COMP_ID_BTN_GOLD_FEVER);
		btnF2.setImage(btnGoldFeverImg);
		btnF2.setBounds( new Rectangle(BTN_F2_X, BTN_F2_Y, btnGoldFeverImg.getWidth(), btnGoldFeverImg.getHeight()));
		btnF2.setVisible(false);
		
		IImage btnF3 = new IImage(dbr, false);
		btnF3.setComponentId(COMP_ID_BTN_QUESTION1);
		btnF3.setImage(btnQuestionImg);
		btnF3.setBounds( new Rectangle(BTN_F3_X, BTN_F3_Y, btnQuestionImg.getWidth(), btnQuestionImg.getHeight()));
		btnF3.setVisible(false);
		
		IImage btnF4 = new IImage(dbr, false);
		btnF4.setComponentId(COMP_ID_BTN_USE_NUDGES);
		btnF4.setImage(btnUseNudgesImg);
		btnF4.setBounds( new Rectangle(BTN_F4_X, BTN_F4_Y, btnUseNudgesImg.getWidth(), btnUseNudgesImg.getHeight()));
		btnF4.setVisible(false);
		
		IImage btnF5 = new IImage(dbr, false);
		btnF5.setComponentId(COMP_ID_BTN_GOLD_RUSH);
		btnF5.setImage(btnGoldRushImg);
		btnF5.setBounds( new Rectangle(BTN_F5_X, BTN_F5_Y, btnGoldRushImg.getWidth(), btnGoldRushImg.getHeight()));
		btnF5.setVisible(false);
		
		IImage btnF6 = new IImage(dbr, false);
		btnF6.setComponentId(COMP_ID_BTN_HILO_WIN);
		btnF6.setImage(btnHiLoWin);
		btnF6.setBounds( new Rectangle(BTN_F6_X, BTN_F6_Y, btnHiLoWin.getWidth(), btnHiLoWin.getHeight()));
		btnF6.setVisible(false);
		
		IImage btnF7 = new IImage(dbr, false);
		btnF7.setComponentId(COMP_ID_BTN_PLUS1_NUDGE);
		btnF7.setImage(btnPlus1NudgeImg);
		btnF7.setBounds( new Rectangle(BTN_F7_X, BTN_F7_Y, btnPlus1NudgeImg.getWidth(), btnPlus1NudgeImg.getHeight()));
		btnF7.setVisible(false);
		
		IImage btnF8 = new IImage(dbr, false);
		btnF8.setComponentId(COMP_ID_BTN_PLUS2_MONEY);
		btnF8.setImage(btnPlus2MoneyImg);
		btnF8.setBounds( new Rectangle(BTN_F8_X, BTN_F8_Y, btnPlus2MoneyImg.getWidth(), btnPlus2MoneyImg.getHeight()));
		btnF8.setVisible(false);
		
		IImage btnF9 = new IImage(dbr, false);
		btnF9.setComponentId(COMP_ID_BTN_STRIKE_IT);
		btnF9.setImage(btnStrikeItImg);
		btnF9.setBounds( new Rectangle(BTN_F9_X, BTN_F9_Y, btnStrikeItImg.getWidth(), btnStrikeItImg.getHeight()));
		btnF9.setVisible(false);
		
		IImage btnF10 = new IImage(dbr, false);
		btnF10.setComponentId(COMP_ID_BTN_QUESTION2);
		btnF10.setImage(btnQuestionImg);
		btnF10.setBounds( new Rectangle(BTN_F10_X, BTN_F10_Y, btnQuestionImg.getWidth(), btnQuestionImg.getHeight()));
		btnF10.setVisible(false);
		
		IImage btnF11 = new IImage(dbr, false);
		btnF11.setComponentId(COMP_ID_BTN_PLUS1_MONEY);
		btnF11.setImage(btnPlus1MoneyImg);
		btnF11.setBounds( new Rectangle(BTN_F11_X, BTN_F11_Y, btnPlus1MoneyImg.getWidth(), btnPlus1MoneyImg.getHeight()));
		btnF11.setVisible(false);
		
		IImage btnF12 = new IImage(dbr, false);
		btnF12.setComponentId(COMP_ID_BTN_REVERSE);
		btnF12.setImage(btnReverseImg);
		btnF12.setBounds( new Rectangle(BTN_F12_X, BTN_F12_Y, btnReverseImg.getWidth(), btnReverseImg.getHeight()));
		btnF12.setVisible(false);
		
		IImage btnF13 = new IImage(dbr, false);
		btnF13.setComponentId(COMP_ID_BTN_PLUS2_NUDGES);
		btnF13.setImage(btnPlus2NudgesImg);
		btnF13.setBounds( new Rectangle(BTN_F13_X, BTN_F13_Y, btnPlus2NudgesImg.getWidth(), btnPlus2NudgesImg.getHeight()));
		btnF13.setVisible(false);
		
		IImage btnF14 = new IImage(dbr, false);
		btnF14.setComponentId(COMP_ID_BTN_PLUS5_MONEY);
		btnF14.setImage(btnPlus5MoneyImg);
		btnF14.setBounds( new Rectangle(BTN_F14_X, BTN_F14_Y, btnPlus5MoneyImg.getWidth(), btnPlus5MoneyImg.getHeight()));
		btnF14.setVisible(false);
		
		dialog.add(btnF1);
		dialog.add(btnF2);
		dialog.add(btnF3);
		dialog.add(btnF4);
		dialog.add(btnF5);
		dialog.add(btnF6);
		dialog.add(btnF7);
		dialog.add(btnF8);
		dialog.add(btnF9);
		dialog.add(btnF10);
		dialog.add(btnF11);
		dialog.add(btnF12);
		dialog.add(btnF13);
		dialog.add(btnF14);
	}
	
	/**
	 * Adds the bank counter as a text component whose "image" is the 7-digit string from
	 * toStrBankValue; the DISP_NULL step later parses it back to an int to detect bank changes.
	 */
	private void addBankTextToDialog(IDialog dialog) {
		if (gFontScoreImg == null) {
			gFontScoreImg = createImage(GFONT_SCORE_IMG);
		}
		GFont scoreGFont = new GFont(gFontScoreImg, GFontChar, GFontCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		DefaultGFontButtonRenderer sfr = new DefaultGFontButtonRenderer();
		sfr.setGFont(scoreGFont);
		sfr.setBackgroundColor(-1);	
		IImage bankText = new IImage(sfr, false);
		bankText.setComponentId(COMP_ID_BANK);
		bankText.setBounds(new Rectangle(SCORE_X, SCORE_Y, SCORE_WIDTH, SCORE_HEIGHT));
		bankText.setImage(toStrBankValue(slotMachine.getBank()));
		dialog.add(bankText);
	}
	
	/**
	 * Nudge counter holds the nudge count as a plain string; the DISP_NULL step parses it back to
	 * compare with the slot machine.
	 */
	private void addNudgeTextToDialog(IDialog dialog) {
		if (gFontNudgeImg == null) {
			gFontNudgeImg = createImage(GFONT_NUDGE_IMG);
		}
		GFont nudgeGFont = new GFont(gFontNudgeImg, GFontChar, GFontCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		DefaultGFontButtonRenderer nfr = new DefaultGFontButtonRenderer();
		nfr.setGFont(nudgeGFont);
		nfr.setBackgroundColor(-1);
		IImage nudgeText = new IImage(nfr, false);
		nudgeText.setComponentId(COMP_ID_NUDGE);
		nudgeText.setBounds(new Rectangle(NUDGE_X, NUDGE_Y, NUDGE_WIDTH, NUDGE_HEIGHT));
		nudgeText.setImage(Integer.toString(slotMachine.getNudges()));
		dialog.add(nudgeText);
	}
	
	/**
	 * Builds the whole game dialog and registers this controller as its action and animation
	 * listener, so the dialog's default-animation event drives gameAnimationActions. The two trail
	 * display components overlap one area and start empty.
	 */
	public IDialog createDialogGame() {
		//Game dialog
		DefaultDialogRenderer ddr = new DefaultDialogRenderer();
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_GAME);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		dialog.setActionListener(this);
		dialog.setAnimationListener(this);
		
		//add IImage bg to dialog
		IImage gameBg = new IImage(new GameBgRenderer(), false);
		gameBg.setComponentId(COMP_ID_GAME_BG);
		if (gameBgImg == null) {
			gameBgImg = createImage(GAME_BG);
		}
		gameBg.setImage(gameBgImg);
		// Background fills the renderer's inner area of the full-screen dialog.
		gameBg.setBounds(ddr.getInnerBounds(dialog));

		//add "menu" function key
		IImage menuFnKey = new IImage(dbr, false);
		menuFnKey.setComponentId(COMP_ID_KEY_TO_MENU);
		if (menuFnKeyImg == null) {
			menuFnKeyImg = createImage(MENU_FN_KEY);
		}
		
		menuFnKey.setImage(menuFnKeyImg);
		// Places the menu key in the bottom-right corner: x is screen width minus image width and
		// y is screen height minus image height.
		menuFnKey.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - menuFnKeyImg.getWidth(), ICanvas.SCREEN_HEIGHT - menuFnKeyImg.getHeight(), menuFnKeyImg.getWidth(), menuFnKeyImg.getHeight()));
		menuFnKey.setActionListener(this);
		
		
		if (gFontDispImg == null) {
			gFontDispImg = createImage(GFONT_DISP_IMG);
		}
		GFont dispGFont = new GFont(gFontDispImg, GFont2Char, GFont2CharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		DefaultGFontButtonRenderer dfr = new DefaultGFontButtonRenderer();
		dfr.setGFont(dispGFont);
		dfr.setBackgroundColor(-1);
		IImage trailDisp = new IImage(dfr, false);
		trailDisp.setComponentId(COMP_ID_TRAIL_DISPLAY);
		trailDisp.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
		// Both trail displays start with no content, so isTrailDisplayClear is true until
		// setTrailDispImage writes to them.
		trailDisp.setImage(null);
		
		IImage trailDisp2 = new IImage(dfr, false);
		trailDisp2.setComponentId(COMP_ID_TRAIL_DISPLAY2);
		trailDisp2.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
		trailDisp2.setImage(null);
		//add hand to dialog (to indicate the current button)
		IImage pointer = new IImage(dbr, false);
		if (pointerImg == null) {
			pointerImg = createImage(POINTER_IMG);
		}
		pointer.setComponentId(COMP_ID_POINTER);
		pointer.setImage(pointerImg);
		// The hand only marks the focused button and takes no pointer input; its bounds are set
		// when a focus change event arrives.
		pointer.setAcceptPointerEvent(false);
		
		dialog.setButtonLeftFunction(menuFnKey);
		dialog.add(gameBg);
		
		addButtonsToDialog(dialog);
		addReelsToDialog(dialog);
		addWagonsToDialog(dialog);
		addFButtonsToDialog(dialog);
		addBankTextToDialog(dialog);
		addNudgeTextToDialog(dialog);
		dialog.add(menuFnKey);	
		
		dialog.add(trailDisp);
		dialog.add(trailDisp2);
		
		dialog.add(pointer);
		// Focus starts on the spin button.
		dialog.transferFocus();
		dialog.transferFocusTo(dialog.getComponentById(COMP_ID_BTN_SPIN));
		// These refreshes look up every feature and wagon component, so they run only after all
		// the add helpers.
		actualizeFeatureIcons(dialog);
		actualizeWagonTrail(dialog);
		
		return dialog;
	}
	
	/**
	 * Every ID from 201 to 214 must exist in the parent, or the lookup returns null and setVisible
	 * fails.
	 */
	public void clearFeatureIcons(Container parent) {
		for (int i = 0; i < COMP_ID_FEATURE_COUNT; i++) {
			Component feature = parent.getComponentById(COMP_ID_FEATURE_START + i);
			feature.setVisible(false);
		}
	}
	
	/**
	 * Shows only the icon whose offset from 201 equals the slot machine's feature index, and only
	 * while features can be used; index 5 with features active shows 206 and hides the rest.
	 * Visibility is changed only where it differs.
	 */
	public void actualizeFeatureIcons(Container parent) {
		boolean canUseFeatures = slotMachine.canUseFeatures();
		for (int i = 0; i < COMP_ID_FEATURE_COUNT; i++) {
			Component component = parent.getComponentById(COMP_ID_FEATURE_START + i);
			if (canUseFeatures && slotMachine.getFeatureIdx() == i && !component.isVisible()) {
				component.setVisible(true);
			} else if ((!canUseFeatures || slotMachine.getFeatureIdx() != i) && component.isVisible()) {
				component.setVisible(false);
			}
		}
	}
	
	/**
	 * Shows the first trailStep wagons and hides the rest: trail 4 lights 101 to 104 and hides 105
	 * to 109, and trail 0 hides all nine.
	 */
	public void actualizeWagonTrail(Container parent) {
		int trailStep = slotMachine.getTrail();
		for (int i = 0; i < WAGON_COUNT; i++) {
			if (i < trailStep) {
				parent.getComponentById(COMP_ID_WAGON_START + i).setVisible(true);
			} else {
				parent.getComponentById(COMP_ID_WAGON_START + i).setVisible(false);
			}
		}
	}
	/**
	 * Hides all nine wagons regardless of the slot machine's trail.
	 */
	public void clearWagonTrail(Container parent) {
		for (int i = 0; i < WAGON_COUNT; i++) {
			parent.getComponentById(COMP_ID_WAGON_START + i).setVisible(false);
		}
	}
	/**
	 * Sets each overlay's spin length before a spin. By default reels 1, 2 and 3 use LENGTH1,
	 * LENGTH2 and LENGTH3; held reels do not spin, so later reels move up: reel 1 held gives reel
	 * 2 LENGTH1 and reel 3 LENGTH2, reels 1 and 2 held give reel 3 LENGTH1, and only reel 2 held
	 * gives reel 3 LENGTH2. A held reel 3 changes nothing.
	 */
	private void setReelSpinTime(Container parent) {
		Component spinReel1 = parent.getComponentById(COMP_ID_SPIN_REEL1);
		Component spinReel2 = parent.getComponentById(COMP_ID_SPIN_REEL2);
		Component spinReel3 = parent.getComponentById(COMP_ID_SPIN_REEL3);
		
		spinReel1.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH3));
		
		boolean reel1Holded = slotMachine.isReelHolded(0);
		boolean reel2Holded = slotMachine.isReelHolded(1);
		
		if (reel1Holded) {
			spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		}
		if (reel1Holded && reel2Holded) {
			spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		} else if (reel1Holded || reel2Holded) {
			spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		}
		// with sound the spin animations run at half length
		if (soundManager != null) {
			// Integer division rounds down, so a length of 25 becomes 12.
			spinReel1.setUserObject(new Integer(((Integer)spinReel1.getUserObject()).intValue() / 2));
			spinReel2.setUserObject(new Integer(((Integer)spinReel2.getUserObject()).intValue() / 2));
			spinReel3.setUserObject(new Integer(((Integer)spinReel3.getUserObject()).intValue() / 2));
		}
		
		spinReel1.setAnimationListener(spinReel1.getAnimationListener());
		spinReel2.setAnimationListener(spinReel1.getAnimationListener());
		spinReel3.setAnimationListener(spinReel1.getAnimationListener());
		
	}
	
	/**
	 * Starts a re-spin toward the next win line: unheld reels swap to their overlays, the hold
	 * buttons hide, and DISP_NULL lets the next idle tick evaluate the new result.
	 */
	private void spinToNextWinLine(Container parent) {
		if (!slotMachine.isReelHolded(0)) {
			parent.getComponentById(COMP_ID_REEL1).setVisible(false);
			parent.getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
		}
		if (!slotMachine.isReelHolded(1)) {
			parent.getComponentById(COMP_ID_REEL2).setVisible(false);
			parent.getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
		}
		if (!slotMachine.isReelHolded(2)) {
			parent.getComponentById(COMP_ID_REEL3).setVisible(false);
			parent.getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
		}
		
		parent.getComponentById(COMP_ID_BTN_HOLD1).setVisible(false);
		parent.getComponentById(COMP_ID_BTN_HOLD2).setVisible(false);
		parent.getComponentById(COMP_ID_BTN_HOLD3).setVisible(false);
		
		slotMachine.spinToNextWinLine();
		TrailDisplay.state = TrailDisplay.DISP_NULL;
	}

	/**
	 * Handles button presses and dialog input by component ID; actionPerformed passes every event
	 * here, so each case first checks the event type. Button cases act only when all overlays are
	 * hidden and TrailDisplay.dispWait has run out, which keeps presses from cutting into a spin
	 * or a timed message.
	 */
	private void dialogGameActions(ActionEvent e) {
		switch (e.getComponent().getComponentId()) {
			case (COMP_ID_KEY_TO_MENU):
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					// Removing the animation listener stops the game ticks before control goes to
					// the menu.
					canvas.getLastModal().setAnimationListener(null);
					gameListener.gameMenu();
				}
			break;
			// Spin also needs no pending nudges, since then only the hold buttons may move the
			// game on.
			case (COMP_ID_BTN_SPIN): {
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
					Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
					Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);
										
					if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible() && TrailDisplay.dispWait <= 0 && !slotMachine.canUseNudges()) {	// can press spin when stop spining
						Container parent = e.getComponent().getParent();
						// Forces the blinking button visible at the moment it is pressed.
						e.getComponent().setVisible(true);
						// Lengths must be set before any overlay is made visible below.
						setReelSpinTime(parent);
						
						if (TrailDisplay.state == TrailDisplay.DISP_NEXT_WIN_LINE) {	// spin to next win line
							spinToNextWinLine(e.getComponent().getParent());								
						} else if (slotMachine.canUseFeatures()) {
							switch (TrailDisplay.state) {
								// Spin stops the step-count riffle and starts moving round the
								// ring after DISP_FEATURE_MOVE_WAIT ticks.
								case TrailDisplay.DISP_FEATURE_RIFFLE:
									TrailDisplay.state = TrailDisplay.DISP_FEATURE_MOVE;
									TrailDisplay.dispWait = TrailDisplay.DISP_FEATURE_MOVE_WAIT;
								break;
								// Spin at the confirm prompt returns to riffling a new step count
								// instead of taking the offered feature.
								case TrailDisplay.DISP_FEATURE_CONFIRM:
									TrailDisplay.state = TrailDisplay.DISP_FEATURE_RIFFLE;
								break;
								// Spin stops these riffles on their current value and executes the
								// feature after 20 ticks.
								case TrailDisplay.DISP_GOLD_RUSH_RIFFLE:
								case TrailDisplay.DISP_STRIKE_IT_RIFFLE:
								case TrailDisplay.DISP_QUESTION_RIFFLE:
									TrailDisplay.dispWait = 20;
									TrailDisplay.state = TrailDisplay.DISP_FEATURE_EXECUTE;
								break;
								// Spin fixes the HiLo stake and, after 20 ticks, draws the first
								// number.
								case TrailDisplay.DISP_HILO_RIFFLE:
									TrailDisplay.dispWait = 20;
									TrailDisplay.state = TrailDisplay.DISP_HILO_NUM1_RIFFLE;
								break;
								default:
								break;
							}
						} else {									// new bet
							if (TrailDisplay.state == TrailDisplay.DISP_NULL) {	// clear display, spin reels after holded reels
								setTrailDispImage(null, null, parent);
								
								if (!slotMachine.isReelHolded(0)) {
									parent.getComponentById(COMP_ID_REEL1).setVisible(false);
									parent.getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
								}
								if (!slotMachine.isReelHolded(1)) {
									parent.getComponentById(COMP_ID_REEL2).setVisible(false);
									parent.getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
								}
								if (!slotMachine.isReelHolded(2)) {
									parent.getComponentById(COMP_ID_REEL3).setVisible(false);
									parent.getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
								}
								e.getComponent().getParent().getComponentById(COMP_ID_BTN_HOLD1).setVisible(false);
								e.getComponent().getParent().getComponentById(COMP_ID_BTN_HOLD2).setVisible(false);
								e.getComponent().getParent().getComponentById(COMP_ID_BTN_HOLD3).setVisible(false);
								
								((IImage)parent.getComponentById(COMP_ID_BANK)).setImage(toStrBankValue(slotMachine.getBank() - slotMachine.getSpinCost()));
								// The bank counter above already shows the stake deducted; the
								// wagons are cleared only when wasTrailHolded is false.
								if (!slotMachine.wasTrailHolded()) {
									clearWagonTrail(parent);
								}
								
								// The static reels are refreshed from the slot machine only when
								// each overlay finishes, so the result stays hidden during the
								// animation.
								slotMachine.spinReels();
								// A held trail, a lucky 7 or a gold fever win is announced once by
								// the DISP_ONLY_ONCE step when the reels have stopped.
								if (slotMachine.wasTrailHolded() || slotMachine.isTrailLucky7() || slotMachine.isGoldFeverWin()) {
									TrailDisplay.state = TrailDisplay.DISP_ONLY_ONCE;
								}
							}
						}
						parent.asapRepaint();
					}
				}
			} break;
			// Collect takes whichever pot is pending: the win-line pot in DISP_NEXT_WIN_LINE,
			// otherwise the feature pot while features are active. Either way the display returns
			// to DISP_NULL, whose next tick announces any bank rise.
			case (COMP_ID_BTN_COLLECT): {
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
					Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
					Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);
					
					if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible() && TrailDisplay.dispWait <= 0) {
						if (soundManager != null) {
							SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_BTN_CLICK]);
						}
						e.getComponent().setVisible(true);
						if (TrailDisplay.state == TrailDisplay.DISP_NEXT_WIN_LINE) {
							slotMachine.takeWinLinePot();
							TrailDisplay.state = TrailDisplay.DISP_NULL;
						} else if (slotMachine.canUseFeatures()) {
							slotMachine.takeFeaturePot();
							
						}
						TrailDisplay.state = TrailDisplay.DISP_NULL;
					}
				}
			} break;
			// Hold 1 has three roles, tried in order: confirming the offered feature, spending a
			// nudge on reel 1, or toggling the hold on reel 1.
			case (COMP_ID_BTN_HOLD1): {
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
					Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
					Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);
					
					if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible() && TrailDisplay.dispWait <= 0) {
						if (soundManager != null) {
							SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_BTN_CLICK]);
						}
						e.getComponent().setVisible(true);
						if (slotMachine.canUseFeatures()) {
							if (TrailDisplay.state == TrailDisplay.DISP_FEATURE_CONFIRM) { 
								// The confirmed feature chooses its riffle or spin state; features
								// without one go straight to DISP_FEATURE_EXECUTE.
								switch (slotMachine.getFeatureIdx()) {
									case SlotMachine.FEATURE_STRIKE_IT: {
										TrailDisplay.state = TrailDisplay.DISP_STRIKE_IT_RIFFLE;
									} break;
									case SlotMachine.FEATURE_GOLD_FEVER: {	
										TrailDisplay.state = TrailDisplay.DISP_GOLD_FEVER_SPIN;
									} break;
									case SlotMachine.FEATURE_GOLD_RUSH: {	
										TrailDisplay.state = TrailDisplay.DISP_GOLD_RUSH_RIFFLE;
					   				} break;
									case SlotMachine.FEATURE_HILO_WIN: {	
										TrailDisplay.state = TrailDisplay.DISP_HILO_RIFFLE;
									} break;
									default: {
										TrailDisplay.state = TrailDisplay.DISP_FEATURE_EXECUTE;
									} break;
								}
							} 
							// While features are active the press ends here even outside the
							// confirm state, so it never nudges or holds.
							break;
						} else if (slotMachine.canUseNudges()) {
							// After a nudge the reel's user object and the nudge counter are
							// rebuilt from the slot machine, then the win is re-evaluated and the
							// wagons refreshed, because the nudge can complete a line or extend
							// the trail.
							slotMachine.useNudge(0);
							Container parent = e.getComponent().getParent();
							parent.getComponentById(COMP_ID_REEL1).setUserObject(new int[][]{slotMachine.getReelFruits(0), slotMachine.getReelCoins(0)});
							((IImage)parent.getComponentById(COMP_ID_NUDGE)).setImage(Integer.toString(slotMachine.getNudges()));
							
							slotMachine.actualizeWinAfterUseNudge();
							actualizeWagonTrail(parent);
							parent.asapRepaint();
							
							if (slotMachine.isWinLine() && soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN2]);
							}
							
							if (slotMachine.isGoldFeverWin()) {
								TrailDisplay.state = TrailDisplay.DISP_ONLY_ONCE;
							}
							break;
						} else if (slotMachine.canHoldReels()) {
							// Toggles the hold so that a second press releases the reel.
							slotMachine.holdReel(0, !slotMachine.isReelHolded(0));
						}
					}
				}
			} break;
			// Hold 2 doubles as the "higher" choice in HiLo and Hold 3 as "lower"; otherwise each
			// nudges or holds its own reel like Hold 1.
			case (COMP_ID_BTN_HOLD2): {
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
					Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
					Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);
					
					if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible() && TrailDisplay.dispWait <= 0) {
						if (soundManager != null) {
							SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_BTN_CLICK]);
						}
						e.getComponent().setVisible(true);
						if (slotMachine.canUseFeatures() && TrailDisplay.state == TrailDisplay.DISP_HILO_CHOICE) {
							slotMachine.setHiLoHigher(true);
							TrailDisplay.state = TrailDisplay.DISP_HILO_NUM2_RIFFLE;
							// The second number riffles for DISP_HILO_NUM2_RIFFLE_TIME ticks
							// before the feature executes.
							TrailDisplay.hiLoNum2RiffleTime = TrailDisplay.DISP_HILO_NUM2_RIFFLE_TIME;
							break;
						}
						if (slotMachine.canUseNudges()) {
							slotMachine.useNudge(1);
							Container parent = e.getComponent().getParent();
							parent.getComponentById(COMP_ID_REEL2).setUserObject(new int[][]{slotMachine.getReelFruits(1), slotMachine.getReelCoins(1)});
							((IImage)parent.getComponentById(COMP_ID_NUDGE)).setImage(Integer.toString(slotMachine.getNudges()));
							
							slotMachine.actualizeWinAfterUseNudge();
							actualizeWagonTrail(parent);
							parent.asapRepaint();
							
							if (slotMachine.isWinLine() && soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN2]);
							}
							
							if (slotMachine.isGoldFeverWin()) {
								TrailDisplay.state = TrailDisplay.DISP_ONLY_ONCE;
							}
							break;
						} else if (slotMachine.canHoldReels()) {
							slotMachine.holdReel(1, !slotMachine.isReelHolded(1));
						}
					}
				}
			} break;
			case (COMP_ID_BTN_HOLD3): {
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
					Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
					Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);
					
					if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible() && TrailDisplay.dispWait <= 0) {
						if (soundManager != null) {
							SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_BTN_CLICK]);
						}
						e.getComponent().setVisible(true);
						// Choosing "lower" leads to the same riffle as "higher", only with the
						// flag set to false.
						if (slotMachine.canUseFeatures() && TrailDisplay.state == TrailDisplay.DISP_HILO_CHOICE) {
							slotMachine.setHiLoHigher(false);
							TrailDisplay.state = TrailDisplay.DISP_HILO_NUM2_RIFFLE;
							TrailDisplay.hiLoNum2RiffleTime = TrailDisplay.DISP_HILO_NUM2_RIFFLE_TIME;
							break;
						}
						if (slotMachine.canUseNudges()) {
							// Same nudge sequence as Hold 1, applied to reel index 2.
							slotMachine.useNudge(2);
							Container parent = e.getComponent().getParent();
							parent.getComponentById(COMP_ID_REEL3).setUserObject(new int[][]{slotMachine.getReelFruits(2), slotMachine.getReelCoins(2)});
							((IImage)parent.getComponentById(COMP_ID_NUDGE)).setImage(Integer.toString(slotMachine.getNudges()));
							
							slotMachine.actualizeWinAfterUseNudge();
							actualizeWagonTrail(parent);
							parent.asapRepaint();
							
							if (slotMachine.isWinLine() && soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN2]);
							}
							
							if (slotMachine.isGoldFeverWin()) {
								TrailDisplay.state = TrailDisplay.DISP_ONLY_ONCE;
							}
							break;
						} else if (slotMachine.canHoldReels()) {
							slotMachine.holdReel(2, !slotMachine.isReelHolded(2));
						}
					}
				}
			} break;
			case (COMP_ID_GAME): {
				if (e.getEvent() == ActionEvent.ACTION_ON_CHANGE_FOCUS) {	// move the pointer to the focused button
					IDialog parent = ((IDialog)e.getComponent());

					// Assumes the focused child is an IImage.
					IImage focusedBtn = (IImage) parent.getFocus();
					Rectangle bounds = focusedBtn.getBounds();
					IImage pointer = (IImage) parent.getComponentById(COMP_ID_POINTER);
					if (pointer != null) {
						// Puts the hand a third of the way in from the focused button's right and
						// bottom edges: for a button 90 wide and 60 high whose right edge is 99
						// and bottom 733, the hand's corner lands at (69, 713).
						pointer.setBounds(new Rectangle(bounds.getRight() - bounds.width / 3,
														bounds.getBottom() - bounds.height / 3,
														pointerImg.getWidth(), pointerImg.getHeight()));
						parent.asapRepaint();
					}
					break;
				} else if (e.getEvent() == ActionEvent.ACTION_ON_KEY_RELEASED) {	// key shortcuts for the game buttons
					IDialog parent = ((IDialog)e.getComponent());
					Component btn = null;
					int keyCode = e.getKeyCode();
					// Key codes 8, 9, 10, 11 and 13 select Hold 1 to 3, Spin and Collect; any
					// other code returns without action.
					switch (keyCode) {
						case 8: {
							btn = parent.getComponentById(COMP_ID_BTN_HOLD1);
						} break;
						case 9: {
							btn = parent.getComponentById(COMP_ID_BTN_HOLD2);
						} break;
						case 10: {
							btn = parent.getComponentById(COMP_ID_BTN_HOLD3);
						} break;
						case 11: {
							btn = parent.getComponentById(COMP_ID_BTN_SPIN);
						} break;
						case 13: {
							btn = parent.getComponentById(COMP_ID_BTN_COLLECT);
						} break;
						default:
						return;
					}
					// Focus moves to the chosen button first, which keeps the hand and the pressed
					// button in step.
					parent.transferFocusTo(btn);

					// Runs the button's case directly with a new ACTION_PERFORMED event, so a key
					// press passes the same guards as a tap.
					dialogGameActions(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED));
				}
			} break;
			
			default:
				break;
		}
	}
	
	/**
	 * Runs once per default-animation event of the dialog. It counts down the two TrailDisplay
	 * wait counters, keeps Spin lit and Collect hidden while anything is busy, and otherwise
	 * blinks the buttons that may be pressed and advances the TrailDisplay state machine by one
	 * step.
	 */
	private void gameAnimationActions(ActionEvent e) {
		if (e.getEvent() == ActionEvent.ACTION_ON_DEFAULT_ANIMATION) {
			Container parent = (Container)e.getComponent();
			Component spinReel1 = parent.getComponentById(COMP_ID_SPIN_REEL1);
			Component spinReel2 = parent.getComponentById(COMP_ID_SPIN_REEL2);
			Component spinReel3 = parent.getComponentById(COMP_ID_SPIN_REEL3);
			
			Component btnSpin = parent.getComponentById(COMP_ID_BTN_SPIN);
			Component btnCollect = parent.getComponentById(COMP_ID_BTN_COLLECT);
			
			// dispWait holds off button presses and state changes for a number of ticks;
			// dispRiffleWait paces the riffles. Setting dispRiffleWait to 2 means the next tick
			// counts it to 1 and stays busy, and the tick after reaches 0 and riffles again, so
			// the display changes every second tick.
			if (TrailDisplay.dispWait > 0) {
				TrailDisplay.dispWait--;
			}
			if (TrailDisplay.dispRiffleWait > 0) {
				TrailDisplay.dispRiffleWait--;
			}
			if (spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0 || TrailDisplay.dispRiffleWait > 0) {
				btnSpin.setVisible(true);
				btnCollect.setVisible(false);
			} else { // free spin
				Component hold1 = parent.getComponentById(COMP_ID_BTN_HOLD1);
				Component hold2 = parent.getComponentById(COMP_ID_BTN_HOLD2);
				Component hold3 = parent.getComponentById(COMP_ID_BTN_HOLD3);
				
				// Blinking works by toggling visibility each idle tick. During a feature, Hold 1
				// blinks only at a confirm prompt that needs confirming, and Holds 2 and 3 blink
				// for the HiLo choice.
				if (slotMachine.canUseFeatures()) {
					if (TrailDisplay.state == TrailDisplay.DISP_FEATURE_CONFIRM && slotMachine.needConfirmFeature()) {
						hold1.setVisible(!hold1.isVisible());
					} else if (TrailDisplay.state == TrailDisplay.DISP_HILO_CHOICE) {
						hold2.setVisible(!hold2.isVisible());
						hold3.setVisible(!hold3.isVisible());
					}
				} else if (slotMachine.canHoldReels() || slotMachine.canUseNudges()) {
					// Held reels keep their hold button lit; unheld ones blink.
					hold1.setVisible(slotMachine.isReelHolded(0) ? true : !hold1.isVisible());
					hold2.setVisible(slotMachine.isReelHolded(1) ? true : !hold2.isVisible());
					hold3.setVisible(slotMachine.isReelHolded(2) ? true : !hold3.isVisible());
				} else {
					hold1.setVisible(false);
					hold2.setVisible(false);
					hold3.setVisible(false);
				}
				
				// Spin blinks unless a HiLo choice or a nudge is pending, when only the hold
				// buttons can move the game on.
				if (TrailDisplay.state != TrailDisplay.DISP_HILO_CHOICE && !slotMachine.canUseNudges()) {
					btnSpin.setVisible(!btnSpin.isVisible());
				} else {
					btnSpin.setVisible(false);
				}
				// Collect blinks only while a feature is active or a win-line pot is waiting;
				// otherwise it is hidden.
				btnCollect.setVisible(!slotMachine.canUseFeatures() && TrailDisplay.state != TrailDisplay.DISP_NEXT_WIN_LINE ? false : !btnCollect.isVisible());
				
				switch (TrailDisplay.state) {
					case TrailDisplay.DISP_NULL: {	// clear display, free spin available
						// Clearing also drops the cached riffle images and refreshes the feature
						// icons; it happens once, because afterwards the display counts as clear.
						if (!isTrailDisplayClear((Container)e.getComponent())) {
							setTrailDispImage(null, null, (Container)e.getComponent());
							trailRiffleImages.clear();
							System.gc();
							actualizeFeatureIcons((Container)e.getComponent());
						}
						IImage bank = (IImage)((IDialog)e.getComponent()).getComponentById(COMP_ID_BANK);
						// The previous bank and nudge values come from the counters' current text,
						// so the differences measure what changed since the counters were last
						// written.
						int bankPrev = Integer.parseInt((String)bank.getImage());
						
						IImage nudge = (IImage)((IDialog)e.getComponent()).getComponentById(COMP_ID_NUDGE);
						int nudgePrev = Integer.parseInt((String)nudge.getImage());
						// Checks run in order: pending win-line pot, a bank rise of at least 100,
						// more nudges, then an empty bank. With the counter at 0001000 and the
						// bank at 1500 the rise of 500 shows as "£5"; a rise of 50 is not
						// announced as a win.
						if (slotMachine.getWinLinePot() > 0) {	// win in trail
							TrailDisplay.dispWait = TrailDisplay.DISP_BANK_WIN_WAIT;
							// The pot is in hundredths; 2500 shows "£25" through integer division.
							setTrailDispImage("\u00a3" + slotMachine.getWinLinePot()/100, null, (Container)e.getComponent());
							// When no feature or nudges are pending and another win line can be
							// tried, the pot waits for Spin or Collect; otherwise it goes straight
							// into the bank.
							if (!slotMachine.canUseFeatures() && !slotMachine.canUseNudges() && slotMachine.canUseNextWinLine()) {	//Spin to win line
								TrailDisplay.state = TrailDisplay.DISP_NEXT_WIN_LINE;	
							} else {														//Auto collect
								slotMachine.takeWinLinePot();
								TrailDisplay.state = TrailDisplay.DISP_BANK_WIN;
							}
						} else if (bankPrev < slotMachine.getBank() && slotMachine.getBank() - bankPrev >= 100) {	//Win by other way
							if (soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN2]);
							}
							TrailDisplay.state = TrailDisplay.DISP_BANK_WIN;
							TrailDisplay.dispWait = TrailDisplay.DISP_BANK_WIN_WAIT;
							setTrailDispImage("\u00a3" + (slotMachine.getBank() - bankPrev)/100, null, (Container)e.getComponent());
						} else if (nudgePrev < slotMachine.getNudges()) {	//Nudges in trail
							((IImage)((IDialog)e.getComponent()).getComponentById(COMP_ID_NUDGE)).setImage(Integer.toString(slotMachine.getNudges()));
					
							// Shows "+n" with the single-nudge picture when n is 1 and the plural
							// picture otherwise.
							TrailDisplay.dispWait = 20;
							setTrailDispImage("+" + (slotMachine.getNudges() - nudgePrev),
												createImage(slotMachine.getNudges() - nudgePrev == 1 ? FEATURE_NUDGE_IMG : FEATURE_NUDGES_IMG), (Container)e.getComponent());
						} else if (slotMachine.getBank() == 0) {	//Game over
							canvas.getLastModal().setAnimationListener(null);
							gameListener.gameOver();
						}
					} break;
					case TrailDisplay.DISP_BANK_WIN: {	// prepare to clear Trail Display, next spin
						// Resets TrailDisplay, rewrites the bank counter and refreshes icons and
						// wagons before checking for completion at BANK_TO_WIN.
						TrailDisplay.reset();
						((IImage)((IDialog)e.getComponent()).getComponentById(COMP_ID_BANK)).setImage(toStrBankValue(slotMachine.getBank()));
						
						actualizeFeatureIcons((IDialog)e.getComponent());
						actualizeWagonTrail((IDialog)e.getComponent());
						if (slotMachine.getBank() >= BANK_TO_WIN) {
							canvas.getLastModal().setAnimationListener(null);
							// The ticks stop before the completion screen takes over, just as on
							// game over.
							gameListener.gameCompleted();
						}
					} break;
					case TrailDisplay.DISP_ONLY_ONCE: {	// check the trail result
						// Each announcement holds the display for 20 ticks; held and lucky 7
						// return to DISP_NULL, while gold fever goes on to its spin.
						if (slotMachine.wasTrailHolded()) {
							setTrailDispImage(createImage(HELD_IMG), null, (Container)e.getComponent());
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = TrailDisplay.DISP_NULL;
						} else if (slotMachine.isTrailLucky7()) {
							setTrailDispImage(createImage(LUCKY7_IMG), null, (Container)e.getComponent());
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = TrailDisplay.DISP_NULL;
						} else if (slotMachine.isGoldFeverWin()) {
							setTrailDispImage(createImage(FEATURE_GOLD_FEVER_IMG), null, (Container)e.getComponent());
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = TrailDisplay.DISP_GOLD_FEVER_SPIN;
						}
					} break;
					case TrailDisplay.DISP_FEATURE_WIN: {	// feature taken, show the result
						// The state falls back to DISP_NULL unless a branch below picks a
						// follow-up step.
						TrailDisplay.state = TrailDisplay.DISP_NULL; 
						int featurePot = slotMachine.getFeaturePot();
						if (TrailDisplay.featureLose) {
							if (soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_LOST]);
							}
							// For strike it, the lose picture is already on the display from its
							// riffle, so only other features put it up here.
							if (slotMachine.getFeatureIdx() != SlotMachine.FEATURE_STRIKE_IT) {
								setTrailDispImage(SlotMachine.FEATURE_BANK_ROBBER, (Container)e.getComponent());
								TrailDisplay.dispWait = TrailDisplay.DISP_FEATURE_WIN_WAIT;
							}
						} else {
							if (soundManager != null) {
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN1]);
							}
							// A zero pot leaves the display unchanged and sets no wait.
							if (featurePot > 0) {
								setTrailDispImage(createImage(FEATURE_TRAIL_POT_IMG), "\u00a3" + featurePot/100, (Container)e.getComponent());
								TrailDisplay.dispWait = TrailDisplay.DISP_FEATURE_WIN_WAIT;
							}
							// HiLo goes on: the second number becomes the first for another
							// choice, until Collect ends it.
							if (slotMachine.getFeatureIdx() == SlotMachine.FEATURE_HILO_WIN) {
								TrailDisplay.state = TrailDisplay.DISP_HILO_NUM2_TO_NUM1;
							} else if (slotMachine.getFeatureIdx() == SlotMachine.FEATURE_GOLD_FEVER) {
								// Gold fever shows two steps. Right after a spin
								// potBeforeGoldFeverSpin holds the earlier pot, so this pass shows
								// only the increase (pot 800 after 500 shows "£3") and stays in
								// DISP_FEATURE_WIN; the next pass, with the marker back at -1,
								// shows the whole pot and spins again while goldFeverVal is below
								// FEATURE_GOLD_FEVER_STEPS.
								if (TrailDisplay.potBeforeGoldFeverSpin > -1) {
									setTrailDispImage("\u00a3"+ (featurePot - TrailDisplay.potBeforeGoldFeverSpin) / 100, null, (Container)e.getComponent());
									TrailDisplay.state = TrailDisplay.DISP_FEATURE_WIN;
									TrailDisplay.dispWait = TrailDisplay.DISP_FEATURE_WIN_WAIT;
									TrailDisplay.potBeforeGoldFeverSpin = -1;
								} else if (slotMachine.getGoldFeverVal() < SlotMachine.FEATURE_GOLD_FEVER_STEPS) {
									TrailDisplay.state = TrailDisplay.DISP_GOLD_FEVER_SPIN;
								}
							}
						}
					} break;
					default:
					break;	
				}
				// While a win-line pot waits, the display alternates the down and up arrows every
				// second tick and flips the slot machine's winLinePotUp flag to match.
				if (TrailDisplay.state == TrailDisplay.DISP_NEXT_WIN_LINE && TrailDisplay.dispWait <= 0) {
					if (trailRiffleImages.isEmpty()) {
						trailRiffleImages.put(DOWN_IMG, createImage(DOWN_IMG));
						trailRiffleImages.put(UP_IMG, createImage(UP_IMG));
					}
					TrailDisplay.dispRiffleWait = 2;
					boolean winLinePotUp = slotMachine.getWinLinePotUp();
					slotMachine.setWinLinePotUp(!winLinePotUp);
					setTrailDispImage(trailRiffleImages.get(winLinePotUp ? DOWN_IMG : UP_IMG), null, (Container)e.getComponent());
				} else if (slotMachine.canUseFeatures() && TrailDisplay.dispWait <= 0) {	 // feature is active
					switch (TrailDisplay.state) {
						// Entering a feature takes two ticks: DISP_FEATURE_START first, then the
						// icons are refreshed and the step count starts to riffle.
						case TrailDisplay.DISP_NULL:
							TrailDisplay.state = TrailDisplay.DISP_FEATURE_START;
							break;
						case TrailDisplay.DISP_FEATURE_START:
							actualizeFeatureIcons((Container)e.getComponent());
							TrailDisplay.state = TrailDisplay.DISP_FEATURE_RIFFLE;
							break;
						case TrailDisplay.DISP_FEATURE_RIFFLE: {	// riffle the number of feature steps
							TrailDisplay.dispRiffleWait = 2;
							// Step count from 1 to 12 keeps changing every second tick until Spin
							// stops it.
							TrailDisplay.featureStep = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(TrailDisplay.featureStep), null, (Container)e.getComponent());
						} break;
						case TrailDisplay.DISP_FEATURE_MOVE: { // jump on next feature (in list)  
							// The post-decrement moves the icon once per tick: a step count of 3
							// moves three times, and on the fourth tick, at 0, the landed feature
							// is shown and DISP_FEATURE_TYPE_WAIT ticks pass before the prompt.
							if (TrailDisplay.featureStep-- > 0) {
								slotMachine.moveToNextFeature();
								actualizeFeatureIcons((Container)e.getComponent());
							} else {
								setTrailDispImage(slotMachine.getFeatureIdx(), (Container)e.getComponent());
								TrailDisplay.state = TrailDisplay.DISP_FEATURE_CONFIRM;
								TrailDisplay.dispWait = TrailDisplay.DISP_FEATURE_TYPE_WAIT;
							}
						} break;
						case TrailDisplay.DISP_FEATURE_CONFIRM: { // feature selected
							// Features that need confirming wait here for Hold 1 or Spin; others
							// go on by themselves, the two question features through their riffle.
							if (!slotMachine.needConfirmFeature()) {
								if (slotMachine.getFeatureIdx() != SlotMachine.FEATURE_QUESTION1 && slotMachine.getFeatureIdx() != SlotMachine.FEATURE_QUESTION2) {
									TrailDisplay.state = TrailDisplay.DISP_FEATURE_EXECUTE;
								} else {
									TrailDisplay.state = TrailDisplay.DISP_QUESTION_RIFFLE;
								}
							}
						} break;
						case TrailDisplay.DISP_FEATURE_EXECUTE: {	// take win feature and show prize
							// takeFeature reports whether the feature was lost, and
							// DISP_FEATURE_WIN reads that flag on a later tick; gold fever also
							// spins all three reels again.
							TrailDisplay.featureLose = slotMachine.takeFeature();
							TrailDisplay.state = TrailDisplay.DISP_FEATURE_WIN;
							if (slotMachine.getFeatureIdx() == SlotMachine.FEATURE_GOLD_FEVER) {
								((IDialog)e.getComponent()).getComponentById(COMP_ID_REEL1).setVisible(false);
								((IDialog)e.getComponent()).getComponentById(COMP_ID_REEL2).setVisible(false);
								((IDialog)e.getComponent()).getComponentById(COMP_ID_REEL3).setVisible(false);
								((IDialog)e.getComponent()).getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
								((IDialog)e.getComponent()).getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
								((IDialog)e.getComponent()).getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
							}
						} break;
						//Gold rush
						case TrailDisplay.DISP_GOLD_RUSH_RIFFLE: {
							TrailDisplay.dispRiffleWait = 2;
							// Drawing from twice the array length and reducing modulo the length
							// gives an index inside the array: with 4 values, a draw of 6 picks
							// index 2.
							int randVal = SlotMachine.FEATURE_GOLD_RUSH_VALUES[getNextInt(SlotMachine.FEATURE_GOLD_RUSH_VALUES.length*2, true)%SlotMachine.FEATURE_GOLD_RUSH_VALUES.length];
							slotMachine.setGoldRushVal(randVal);
							// Gold rush values are shown as a multiplier, for example "3x".
							setTrailDispImage(new StringBuilder().append(randVal).append("x").toString(), null, (Container)e.getComponent());
						} break;
						//Strike it
						case TrailDisplay.DISP_STRIKE_IT_RIFFLE: {
							// The lose image is cached for reuse by setTrailDispImage when the
							// feature is lost.
							if (trailRiffleImages.isEmpty()) {
								trailRiffleImages.put(FEATURE_LOSE_IMG, createImage(FEATURE_LOSE_IMG));
							}
							TrailDisplay.dispRiffleWait = 2;
							int randVal = SlotMachine.FEATURE_STRIKE_IT_VALUES[getNextInt(SlotMachine.FEATURE_STRIKE_IT_VALUES.length*2, true)%SlotMachine.FEATURE_STRIKE_IT_VALUES.length];
							slotMachine.setStrikeItVal(randVal);
							// The lose value shows the lose picture; any other value shows as
							// pounds.
							if (randVal == SlotMachine.FEATURE_STRIKE_IT_LOSE) {
								setTrailDispImage(SlotMachine.FEATURE_BANK_ROBBER, (Container)e.getComponent());
							} else {
								setTrailDispImage("\u00a3" + randVal / 100, null, (Container)e.getComponent());
							}
						} break;
						//Hi Lo
						case TrailDisplay.DISP_HILO_RIFFLE: {
							TrailDisplay.dispRiffleWait = 2;
							// Riffles the HiLo stake, stored in the slot machine each time so Spin
							// fixes whatever is showing.
							int randVal = SlotMachine.FEATURE_HILO_VALUES[getNextInt(SlotMachine.FEATURE_HILO_VALUES.length*2, true)%SlotMachine.FEATURE_HILO_VALUES.length];
							slotMachine.setHiLoVal(randVal);
							setTrailDispImage("\u00a3" + randVal / 100, null, (Container)e.getComponent());
						} break;
						case TrailDisplay.DISP_HILO_NUM1_RIFFLE: {
							TrailDisplay.dispRiffleWait = 2;
							// The first number, from 1 to 12, is drawn only once, then the state
							// waits for the player's higher or lower choice.
							int randVal = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(randVal), null, (Container)e.getComponent());
							slotMachine.setHiLoNum1(randVal);
							TrailDisplay.state = TrailDisplay.DISP_HILO_CHOICE;
						} break;
						case TrailDisplay.DISP_HILO_NUM2_RIFFLE: {
							TrailDisplay.dispRiffleWait = 2;
							int randVal = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(randVal), null, (Container)e.getComponent());
							slotMachine.setHiLoNum2(randVal);
							// The pre-decrement counts riffle ticks; when it reaches 0 the feature
							// executes after 20 ticks.
							if (--TrailDisplay.hiLoNum2RiffleTime <= 0) {
								TrailDisplay.state = TrailDisplay.DISP_FEATURE_EXECUTE;
								TrailDisplay.dispWait = 20;
							}
						} break;
						case TrailDisplay.DISP_HILO_NUM2_TO_NUM1: {
							// Carries the second number over as the new first number for the next
							// HiLo round.
							int num2Val = slotMachine.getHiLoNum2();
							setTrailDispImage(Integer.toString(num2Val), null, (Container)e.getComponent());
							slotMachine.setHiLoNum1(num2Val);
							TrailDisplay.state = TrailDisplay.DISP_HILO_CHOICE;
						} break;
						case TrailDisplay.DISP_QUESTION_RIFFLE: { //Question
							// Continue and +1-nudge pictures are cached for the question riffle.
							if (trailRiffleImages.isEmpty()) {
								trailRiffleImages.put(FEATURE_CONTINUE_IMG, createImage(FEATURE_CONTINUE_IMG));
								trailRiffleImages.put(FEATURE_NUDGE_IMG, createImage(FEATURE_NUDGE_IMG));
							}
							TrailDisplay.dispRiffleWait = 2;
							int randVal = getNextInt(SlotMachine.FEATURE_QUESTION_VALUES.length*2, true)%SlotMachine.FEATURE_QUESTION_VALUES.length;
							slotMachine.setQuestionVal(SlotMachine.FEATURE_QUESTION_VALUES[randVal]);
							// Continue and +1 nudge have their own pictures; other outcomes reuse
							// the feature display mapping.
							if (SlotMachine.FEATURE_QUESTION_VALUES[randVal] == SlotMachine.FEATURE_CONTINUE) {		//Continue
								setTrailDispImage(trailRiffleImages.get(FEATURE_CONTINUE_IMG), null, (Container)e.getComponent());
							} else if (SlotMachine.FEATURE_QUESTION_VALUES[randVal] == SlotMachine.FEATURE_PLUS1_NUDGE) { 
								setTrailDispImage("+1", trailRiffleImages.get(FEATURE_NUDGE_IMG), (Container)e.getComponent());
							} else {
								setTrailDispImage(SlotMachine.FEATURE_QUESTION_VALUES[randVal], (Container)e.getComponent());
							}
							
						} break;
						case TrailDisplay.DISP_GOLD_FEVER_SPIN: {
							// Remembers the pot before the spin so that DISP_FEATURE_WIN can show
							// only what this spin added.
							TrailDisplay.potBeforeGoldFeverSpin = slotMachine.getFeaturePot();
							TrailDisplay.state = TrailDisplay.DISP_FEATURE_EXECUTE;
						} break;
						default:
						break;
					}
				}
			}
			// Repaints on every tick, busy or idle, so blinking and counters stay current.
			parent.asapRepaint();
		}
	}
	
	/**
	 * True only for the first spinning overlay in reel order, so the spin sound starts once per
	 * spin although each overlay reports its own start: with reel 1 held, reel 2 qualifies and
	 * reel 3 does not.
	 */
	private boolean needPlaySpinSound(Component component) {
		Container parent = component.getParent();
		Component reel1 = parent.getComponentById(COMP_ID_SPIN_REEL1);
		Component reel2 = parent.getComponentById(COMP_ID_SPIN_REEL2);
		Component reel3 = parent.getComponentById(COMP_ID_SPIN_REEL3);
		
		return (component == reel1 && reel1.isVisible()) || (component == reel2 && !reel1.isVisible() && reel2.isVisible()) || 
				(component == reel3 && !reel1.isVisible() && !reel2.isVisible() && reel3.isVisible());
	}
	
	/**
	 * Handles the overlays' own animation events: repaint while running, spin sound at the start,
	 * and at the end a swap back to the static reel showing the slot machine's result.
	 */
	private void spinAnimationActions(ActionEvent e) {
		if (e.getEvent() == ActionEvent.ACTION_ON_SHOWING_ANIMATION) {
			e.getComponent().asapRepaint();
		} else if (e.getEvent() == ActionEvent.ACTION_ON_START_SHOW_ANIMATION) {	// play sfx
			if (needPlaySpinSound(e.getComponent()) && soundManager != null) {
				SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_REEL_SPIN]);
			}
		} else if (e.getEvent() == ActionEvent.ACTION_ON_FINISH_SHOW_ANIMATION) { //end spin 
			e.getComponent().setVisible(false);
			Container parent = e.getComponent().getParent();
			
			Component reel1 = parent.getComponentById(COMP_ID_REEL1);
			Component reel2 = parent.getComponentById(COMP_ID_REEL2);
			Component reel3 = parent.getComponentById(COMP_ID_REEL3);
			Component spinReel1 = parent.getComponentById(COMP_ID_SPIN_REEL1);
			Component spinReel2 = parent.getComponentById(COMP_ID_SPIN_REEL2);
			Component spinReel3 = parent.getComponentById(COMP_ID_SPIN_REEL3);
			
			
			// Only the reel whose overlay finished is refreshed and shown; the others keep
			// spinning.
			if (e.getComponent().getComponentId() == COMP_ID_SPIN_REEL1) {
				reel1.setUserObject(new int[][]{slotMachine.getReelFruits(0), slotMachine.getReelCoins(0)});
				reel1.setVisible(true);
			} else if (e.getComponent().getComponentId() == COMP_ID_SPIN_REEL2) {
				reel2.setUserObject(new int[][]{slotMachine.getReelFruits(1), slotMachine.getReelCoins(1)});
				reel2.setVisible(true);
			} else if (e.getComponent().getComponentId() == COMP_ID_SPIN_REEL3) {
				reel3.setUserObject(new int[][]{slotMachine.getReelFruits(2), slotMachine.getReelCoins(2)});
				reel3.setVisible(true);
			}
			// When the last overlay stops, the wagons are refreshed and one win or stop sound
			// plays; each earlier stop plays the stop sound. No win sound plays for gold fever
			// while goldFeverVal is positive.
			if (!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible()) {
				actualizeWagonTrail(parent);
				if (soundManager != null) {
					if (!slotMachine.isWinLine() && !slotMachine.canUseFeatures() && !slotMachine.canUseNudges()) {
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_REEL_STOP]);
					} else if (slotMachine.getFeatureIdx() != SlotMachine.FEATURE_GOLD_FEVER || slotMachine.getGoldFeverVal() <= 0) {
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_WIN2]);
					}
				}
			} else if (soundManager != null) {
				SoundManager.playSfx(Sounds.GAME_SFX_FILES[Sounds.SND_ID_REEL_STOP]);
			}
			parent.asapRepaint();
		}
	}

	/**
	 * Dialog events go to the animation handler and overlay events to the spin handler; every
	 * event then also reaches dialogGameActions, which ignores IDs and event types it does not
	 * handle.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getComponent().getComponentId() == COMP_ID_GAME) {
			gameAnimationActions(e);
		} else if (e.getComponent().getRenderer() instanceof SpinReelRenderer) {
			spinAnimationActions(e);
		}
		dialogGameActions(e);
	}

	/**
	 * With unsigned true, returns the absolute value of a random int modulo max, so a random int
	 * of 29 with max 12 gives 5; with unsigned false, max is ignored and the raw int is returned.
	 */
	public int getNextInt(int max, boolean unsigned) {
		return unsigned ? ((Math.abs(randGenerator.nextInt()))%max) : randGenerator.nextInt();
	}
	
	/**
	 * Clear means neither trail component holds any content.
	 */
	private boolean isTrailDisplayClear(Container parent) {
		IImage trailDisp1 = (IImage)parent.getComponentById(COMP_ID_TRAIL_DISPLAY);
		IImage trailDisp2 = (IImage)parent.getComponentById(COMP_ID_TRAIL_DISPLAY2);
		return trailDisp1.getImage() == null && trailDisp2.getImage() == null;
	}

	/**
	 * A single object fills the whole area through the first component; two objects split it, the
	 * first in the upper 53 rows and the second from y 153. A null clears its component, and a
	 * second object without a first is not shown.
	 */
	private void setTrailDispImage(Object obj1, Object obj2, Container parent) {
		IImage trailDisp1 = (IImage)parent.getComponentById(COMP_ID_TRAIL_DISPLAY);
		IImage trailDisp2 = (IImage)parent.getComponentById(COMP_ID_TRAIL_DISPLAY2);
		
		if (obj1 == null) {
			trailDisp1.setImage(null);
		} 
		
		if (obj2 == null) {
			
			trailDisp2.setImage(null);
		}
		
		if (obj1 != null && obj2 == null) {
			trailDisp1.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
			trailDisp1.setImage(obj1);
		} else if (obj1 != null && obj2 != null) {
			trailDisp1.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT / 2));
			trailDisp1.setImage(obj1);
			trailDisp2.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y + TRAIL_DISP_HEIGHT / 2, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT / 2));
			trailDisp2.setImage(obj2);
		} 
	}
	/**
	 * Maps a feature index to what the display shows: text for money and question features, a
	 * picture for most others, and two pictures for use nudges; an unknown index leaves the
	 * display as it is.
	 */
	private void setTrailDispImage(int featureIdx, Container parent) {
		switch (featureIdx) {
			case SlotMachine.FEATURE_PLUS2_MONEY: 
				setTrailDispImage("+\u00a32", null, parent);
			break;
			case SlotMachine.FEATURE_STRIKE_IT: 
				setTrailDispImage(createImage(FEATURE_STRIKE_IMG), null, parent); 
			break;
			case SlotMachine.FEATURE_QUESTION2: 
				setTrailDispImage("?", null, parent); 
			break;
			case SlotMachine.FEATURE_PLUS1_MONEY: 
				setTrailDispImage("+\u00a31", null, parent); 
			break;
			case SlotMachine.FEATURE_REVERSE: 
				setTrailDispImage(createImage(FEATURE_REVERSE_IMG), null, parent);
			break;
			case SlotMachine.FEATURE_PLUS5_MONEY: 
				setTrailDispImage("+\u00a35", null, parent);
			break;
			case SlotMachine.FEATURE_BANK_ROBBER: {
				// Reuses the lose image cached by the strike it riffle when present, and loads it
				// otherwise.
				Image loseImage = (Image)trailRiffleImages.get(FEATURE_LOSE_IMG);
				if (loseImage == null) {
					loseImage = createImage(FEATURE_LOSE_IMG);
				}
				setTrailDispImage(loseImage, null, parent);
			} break;
			case SlotMachine.FEATURE_GOLD_FEVER: 
				setTrailDispImage(createImage(FEATURE_GOLD_FEVER_IMG), null, parent);
			break;
			case SlotMachine.FEATURE_QUESTION1: 
				setTrailDispImage("?", null, parent);
			break;
			case SlotMachine.FEATURE_USE_NUDGES: 
				setTrailDispImage(createImage(FEATURE_USE_IMG), createImage(FEATURE_NUDGES_IMG), parent);
			break;
			case SlotMachine.FEATURE_GOLD_RUSH: 
				setTrailDispImage(createImage(FEATURE_GOLD_RUSH_IMG), null, parent);
			break;
			case SlotMachine.FEATURE_HILO_WIN: 
				setTrailDispImage(createImage(FEATURE_HILO_IMG), null, parent);
			break;
			default:
			break;
		}
	}
	/**
	 * Left-pads with zeros to seven digits for the 7-digit counter: 1234 becomes "0001234", and
	 * longer numbers stay unchanged.
	 */
	private String toStrBankValue(int value) {
		String strScore = Integer.toString(value);
		while (strScore.length() < 7) {
			strScore = "0" + strScore;
		}
		return strScore;
	}
}
