/*
 * Builds the canvas, the sound manager and the menu and game sub-controllers, then drives the
 * screen flow by reacting to action events, dispatched by the id of the component that sent them.
 * When the canvas reports its size, the menu is initialized and a language dialog is shown;
 * choosing a language pushes a language directory to both sub-controllers and replaces the dialog
 * with a logo slide, whose completion starts menu music and opens the main menu. Menu and game
 * callbacks then swap the top modal through hideLastModalShowNext, which stacks each new dialog on
 * the logo slide. One flag makes interruption handling run once per pause and once per resume.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.IDialogLogoSlide;
import sk.minotra.gui.extra.impl.DefaultLogoSlideRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.rms.RMSConnect;

/**
 * Main controller, which have all necessary resources
 */
public class FruitMachineGoldController 
				implements ActionListener, MenuListener, GameListener {
  
  //components id's
  public static final int COMP_ID_ROOT_CONTAINER = 0;
  /**
   * Ids must differ from each other and from the root id 0, because actionPerformed chooses the
   * action by id alone.
   */
  public static final int COMP_ID_LOGO_SLIDE = 40000;
  public static final int COMP_ID_LANGUAGE = 50000;
  /**
   * Six consecutive ids: the language dialog assigns COMP_ID_LANG_EN + i, so their order must
   * match the order of the image array there.
   */
  public static final int COMP_ID_LANG_EN = 101;
  public static final int COMP_ID_LANG_DE = 102;
  public static final int COMP_ID_LANG_FR = 103;
  public static final int COMP_ID_LANG_ES = 104;
  public static final int COMP_ID_LANG_PT = 105;
  public static final int COMP_ID_LANG_TR = 106;
  
  /**
   * Paths relative to the resolution folder; createImage prefixes them with dirPrefix.
   */
  private static String LANG_EN_IMG = "/lang_en.png";
  private static String LANG_DE_IMG = "/lang_de.png";
  private static String LANG_FR_IMG = "/lang_fr.png";
  private static String LANG_ES_IMG = "/lang_es.png";
  private static String LANG_PT_IMG = "/lang_pt.png";
  private static String LANG_TR_IMG = "/lang_tr.png";

  
  //language directory
  public static String langDir = "/";
  //resolution-specific resource directory prefix
  public static String dirPrefix = "";
  
  private MIDlet midlet = null;
  private ICanvas canvas = null;
  
  //sub controllers
  MenuController menuController = null;
  GameController gameController = null;
  
  //sound manager
  SoundManager soundManager = null;
  
  //sound config
  public static final String RMS_SOUND = "sound.conf";
  public static RMSConnect rmsSound = null;
  
  //rms connect
  RMSConnect rmsScoreTable;
  
  public FruitMachineGoldController(MIDlet midlet) {
    super();
    
    this.midlet = midlet;
    
    //create canvas
    canvas = new ICanvas(new DefaultDialogRenderer());
    canvas.getRootContainer().setComponentId(COMP_ID_ROOT_CONTAINER);
    // Root-container events, such as the screen size being initialized, arrive in actionPerformed
    // under id 0.
    canvas.getRootContainer().setActionListener(this);
        
    //sound manager
    soundManager = new SoundManager();
    soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
    SoundManager.LoadSfxList(Sounds.GAME_SFX_FILES);
    
    menuController = new MenuController(midlet, canvas, this);
    menuController.setSoundManager(soundManager);
    
    gameController = new GameController(midlet, canvas, this);
    gameController.setSoundManager(soundManager);
    
    // The canvas is shown at once, but the first dialog waits for the size-initialized event
    // handled in actionPerformed.
    Display.getDisplay(this.midlet).setCurrent(canvas);
  }
  
  public void setCanvasDisplay(){
    Display.getDisplay(midlet).setCurrent(canvas);
  }
  
  public ICanvas getCanvas() {
    return canvas;
  }
  
  public static Image createImage(String imgName) {
    Image image = null;
    try {
      // Prefix plus name, e.g. "/480x800" + "/lang_en.png" gives "/480x800/lang_en.png"; any
      // failure, a missing file included, yields null.
      image = Image.createImage(dirPrefix + imgName);
    } catch(Throwable th) {}
    return image;
  }
  
  private IDialog createDialogSelectLanguage() {
    
    DefaultDialogRenderer ddr = new DefaultDialogRenderer();
    ddr.setBackgroundColor(0x00000000);
    
    DefaultButtonRenderer dbr = new DefaultButtonRenderer();
    dbr.setBackgroundColor(0x00000000);
    dbr.setBackgroundColorFocused(0x0000FF00);
    
    IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
    dialog.setComponentId(COMP_ID_LANGUAGE);
    dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
    dialog.setActionListener(this);
    
    Image[] langImgs = new Image[]{
        createImage(LANG_EN_IMG),
        createImage(LANG_DE_IMG),
        createImage(LANG_FR_IMG),
        createImage(LANG_ES_IMG),
        createImage(LANG_PT_IMG),
        createImage(LANG_TR_IMG)
    };
    
    //count x,y positions
    int imgWidth = langImgs[0].getWidth();
    int imgHeight = langImgs[0].getHeight();
    // All six images are laid out with the first image's size in a 2-column by 3-row grid with
    // equal gaps: a 480x800 screen with 200x200 images gives xSpace (480-400)/3 = 26 and ySpace
    // (800-600)/4 = 50.
    int xSpace = (ICanvas.SCREEN_WIDTH - (2 * imgWidth)) / 3;
    int ySpace = (ICanvas.SCREEN_HEIGHT - (3 * imgHeight)) / 4;
    
    //put items to dialog
    IImage langBtn;
    for(int i=0;i<6;i++) {
      langBtn = new IImage(dbr, true);
      langBtn.setComponentId(COMP_ID_LANG_EN + i);
      langBtn.setImage(langImgs[i]);
      // i%2 is the column and i/2 the row; with the numbers above, i=3 sits at x = 2*26+200 = 252,
      // y = 2*50+200 = 300.
      langBtn.setBounds(new Rectangle((i%2+1)*xSpace + (i%2)*imgWidth, (i/2+1)*ySpace + (i/2)*imgHeight, 
          imgWidth, imgHeight));
      langBtn.setActionListener(this);
      dialog.add(langBtn);
      //first transfer focus
      if(i==0)
        dialog.transferFocusTo(langBtn);
    }
    
    return dialog;
  }
  
  private IDialog createDialogSlideLogo() {
    
    DefaultDialogRenderer ddr = new DefaultDialogRenderer();
    ddr.setBackgroundColor(0x00000000);

    DefaultLogoSlideRenderer dlsr = new DefaultLogoSlideRenderer();
    dlsr.setDialogRenderer(ddr);
    
    // The slide shows two logo images from the resolution folder.
    IDialogLogoSlide dls = new IDialogLogoSlide(dlsr, canvas.getRootContainer().getGraphics(), 
        new String[]{dirPrefix + "/l.png", dirPrefix + "/s.png"});
    dls.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
    dls.setComponentId(COMP_ID_LOGO_SLIDE);
    dls.setActionListener(this);
    // Each logo is shown for one canvas refresh period.
    dls.setImgTime(canvas.REFRESH_TIME);
    
    return dls;
  }
  
  /**
   * langDir is static and shared, and the new value is pushed to both sub-controllers so their
   * text follows the choice.
   */
  public void setNewLanguageDir(String dir) {
    langDir = dir;
    
    if(gameController != null)
      gameController.setLanguageDir(langDir);
    if(menuController != null)
      menuController.setLanguageDir(langDir);
  }
  
  public static final void setDirPrefix(int screenWidth, int screenHeight) {
    //choose prefix by the shorter screen side
    int width = screenWidth > screenHeight ? screenHeight : screenWidth;
    // The shorter side decides, so 800x480 landscape also maps to "/480x800"; any width other than
    // 240 or 360, e.g. 320, falls to the default "/480x800".
    switch(width) {
      case 240:
        dirPrefix = "/240x320";
        break;
      case 360:
        dirPrefix = "/360x640";
        break;
      case 480:
      default:
        dirPrefix = "/480x800";
    }
  }
  
  public void actionPerformed(ActionEvent e) {
    // Events from ids not listed below are ignored.
    switch(e.getComponent().getComponentId()) {
      case COMP_ID_ROOT_CONTAINER:
        if(e.getEvent() == ActionEvent.ACTION_ON_SCREEN_SIZE_INITIALIZED) {
          //we have to initialize menuController when canvas sizes are initialized
          menuController.initAfterCanvasSizeInit();
          //show first
          canvas.showModal(createDialogSelectLanguage());
        }
        else if(e.getEvent() == ActionEvent.ACTION_ON_SCREEN_SIZE_CHANGED) {
          // Layout is recalculated only once the display has been initialized; before that, size
          // changes are dropped.
          if(ICanvas.isDisplayInitialized()) {
            calculateFormPosition();
          }
        }
        else if(e.getEvent() == ActionEvent.ACTION_ON_HIDE_NOTIFY) {
          inInteruption();
        }
        else if(e.getEvent() == ActionEvent.ACTION_ON_SHOW_NOTIFY) {
          afterInteruption();
        }
        break;
      case COMP_ID_LANG_EN: //select EN
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          // Language paths are absolute and not placed under dirPrefix; afterLanguageSelected then
          // swaps in the logo slide.
          setNewLanguageDir("/assets/lang/en/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LANG_DE: //select DE
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          setNewLanguageDir("/assets/lang/de/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LANG_FR: //select FR
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          setNewLanguageDir("/assets/lang/fr/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LANG_ES: //select ES
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          setNewLanguageDir("/assets/lang/es/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LANG_PT: //select PT
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          setNewLanguageDir("/assets/lang/pt/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LANG_TR: //select TR
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          setNewLanguageDir("/assets/lang/tr/");
          canvas.hideLastModal();
          afterLanguageSelected();
        }
        break;
      case COMP_ID_LOGO_SLIDE: //slide logo
        // When the slide completes, menu music plays with -1 as its loop argument and the main
        // menu learns whether a saved game can be continued.
        if(e.getEvent() == ActionEvent.ACTION_PERFORMED) {
          if(soundManager != null)
            soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
          menuController.setGameContinue(gameController.canGameContinue());
          canvas.showModal(menuController.createDialogMainMenu());
        }
        break;
    }
  }
  
  private void afterLanguageSelected() {
    //remove language dialog
    canvas.hideLastModal();
    //show logo slide
    canvas.showModal(createDialogSlideLogo());
  }
  
  private void calculateFormPosition() {
    
  }
  
  //MENU CALLBACKS
  
  public void menuContinue() {
    if(soundManager != null) {
      soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
    }
    // The game is restored before its dialog is built, so the dialog shows the continued state.
    gameController.gameContinue();
    hideLastModalShowNext(gameController.createDialogGame());
  }
  
  public void menuNewGame() {
    if(soundManager != null) {
      // Menu music stops for a new game.
      soundManager.Stop();
    }
    gameController.gameNew();
    hideLastModalShowNext(gameController.createDialogGame());
  }
  
  public void menuQuit() {
    if(soundManager != null) {
      soundManager.Stop();
      // After nulling, every later callback skips sound, and quitApp sees null through
      // mainController and skips Stop.
      soundManager = null;
    }
    
    FruitMachineGold.quitApp();
  }
  
  //GAME CALLBACKS
  
  public void gameMenu() {
    if(soundManager != null) {
      soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
    }
    // gameQuit runs before canGameContinue, so the menu's continue option reflects the state after
    // leaving the game.
    gameController.gameQuit();
    menuController.setGameContinue(gameController.canGameContinue());
    hideLastModalShowNext(menuController.createDialogMainMenu());
  }
  
  public void gameCompleted() {
    if(soundManager != null) {
      soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
    }
    // The message comes from the game controller's string table in the chosen language.
    hideLastModalShowNext(menuController.createDialogText(gameController.getString(GameController.STRING_GAME_COMPLETED_TEXT), false));
  }
  
  public void gameOver() {
    if(soundManager != null) {
      soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
    }
    hideLastModalShowNext(menuController.createDialogText(gameController.getString(GameController.STRING_GAME_OVER_TEXT), false));
  }
  
  //INTERRUPTION HANDLING
  
  private boolean isInInteruption = false;
  
  public void inInteruption() {
    // The guard makes a pause and a hide notification for the same interruption act once.
    if(!isInInteruption) {
      isInInteruption = true;
      if(soundManager != null) {
        soundManager.Stop();
      }
      //leave a running game for the main menu
      if(canvas.getLastModal().getComponentId() == GameController.COMP_ID_GAME) {
        // A running game is left for the main menu, so on return the player comes back to the menu
        // rather than a live game.
        gameController.gameQuit();
        menuController.setGameContinue(gameController.canGameContinue());
        hideLastModalShowNext(menuController.createDialogMainMenu());
      }
    }
  }
  
  public void afterInteruption() {
    if(isInInteruption) {
      isInInteruption = false;
      // No menu music while the language dialog is on top.
      if(soundManager != null && canvas.getLastModal().getComponentId() != COMP_ID_LANGUAGE) {
        soundManager.Play(Sounds.SND_ID_MUSIC_MENU, -1);
      }
      // A logo slide still in the stack is repainted at once after an interruption.
      if(canvas.getModal(COMP_ID_LOGO_SLIDE) != null) {
        canvas.getModal(COMP_ID_LOGO_SLIDE).asapRepaint();
      }
    }
  }
  
  public void hideLastModalShowNext(IDialog nextDialog) {
    // The top dialog's animation listener is detached before it is hidden.
    canvas.getLastModal().setAnimationListener(null);
    canvas.hideLastModal();
    // Spins until the logo slide is the top modal, so the next dialog is always stacked directly
    // over the slide; this depends on hideLastModal having brought the slide to the top.
    while(canvas.getLastModal().getComponentId() != COMP_ID_LOGO_SLIDE)
      System.out.println("A");
    canvas.showModal(nextDialog);
  }

}
