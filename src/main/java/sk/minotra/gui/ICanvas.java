/*
 * Draws a full-screen GameCanvas from one background thread. Each frame it paints a root Container
 * and then a stack of modal IDialogs over it, topmost last, with an optional off-screen snapshot
 * image holding the layers beneath the top dialog. showModal, hideModal and removeModalDialog
 * change the shared dialogs vector under its lock, while run() reads that vector each frame to
 * decide what to repaint and whether to flush. A dialog with an animation listener is removed only
 * after run() sees its animation reach ANIMATION_STATE_DONE, and animModalDialogFlag coordinates
 * this handoff. Key events go to short-lived KeyProccessor threads, and pointer events go straight
 * to the top dialog or the root.
 */
package sk.minotra.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.FruitMachineGoldController;
import sk.minotra.gui.event.ActionEvent;

/**
 * Platform callbacks such as paint, sizeChanged, key, pointer and show/hide events arrive on the
 * platform event thread, while drawing happens on the thread started by startService, so dialogs
 * and the static display flags are read from both threads.
 */
public class ICanvas extends GameCanvas implements Runnable {

	/*
	 * This class is sort of Display implementation, rendered on Canvas.
	 * The root Container is ALWAYS rendered.
	 * All Dialogs are rendered ALWAYS AFTER ROOT CONTAINER RENDERS ITSELF.
	 */

	// key codes used in interface, needs to be overriden
	public static int FN_KEY_LEFT = -6;
	public static int FN_KEY_RIGHT = -7;
	public static int FN_KEY_C = -8;
	public static int FN_KEY_BACK = -999;
	public static int FN_KEY_ENTER = -999;
	public static int GAME_KEY_UNASSIGNED = -999;

	/**
	 * Shared by all instances: set from the default string below, then overwritten by the first
	 * paint() and by sizeChanged; used for root bounds, screenBounds and the snapshot size.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	
	/**
	 * Becomes true on the first keyReleased call, so isKeyReleasedSupported reports whether the
	 * device delivers releases at all.
	 */
	private static boolean keyReleasedSupport = false; 

	static {
		// default canvas size, replaced by the real one on first paint
		String fullCanvasSize = "480x800";
		try {
			// Splits the string around the x. For 480x800, indexOf gives 3, so width is
			// substring(0,3) = 480 and height is substring(4) = 800; a parse failure leaves both
			// at 0.
			SCREEN_WIDTH = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			SCREEN_HEIGHT =Integer.valueOf( fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception e) {
		}
		
		if (FN_KEY_LEFT == -999){
			FN_KEY_LEFT = 18;
		}
		if (FN_KEY_RIGHT == -999){
			FN_KEY_RIGHT = 17;
		}
	}

	/* If thread is alive, method run() is processing */
	private Thread currentThread;

	/* Root container, must run everytime the background application */
	private Container rootContainer;

	/*
	 * Vector of Dialogs, if is size > 0 then rendering Containers for
	 * background, and rendering Dialog on foreground
	 */
	private Vector dialogs;
	
	/**
	 * Refresh time
	 */
	public int REFRESH_TIME = 40;
	
	/**
	 * Flag. Volatile: showModal spins on it while the render thread clears it.
	 */
	private volatile boolean animModalDialogFlag = false;
	
	/**
	 * Animation dialog
	 */
	private IDialog animModalDialog;
	
	/**
	 * Snapshot
	 */
	private Image snapshot = null;
	
	/**
	 * Screen bounds
	 */
	private Rectangle screenBounds = new Rectangle(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);

	/**
	 * Key processing thread
	 */
	private Thread keyProcessingPressed, keyProcessingReleased;
	
	/**
	 * Disable key processing
	 */
	private boolean disableKeyProcessing = false;
	
	/**
	 * Constructor
	 * @param renderer Renderer
	 */
	public ICanvas(Renderer renderer) {
		super(false);
		// setRootContainer also creates a fresh, empty dialogs vector, so it must run before any
		// showModal; calling it later drops every open dialog.
		setRootContainer(createCanvasContainer(renderer));
	}

	public Container createCanvasContainer(Renderer renderer) {
		// The container draws through this GameCanvas's off-screen buffer graphics, which run()
		// pushes to the screen with flushGraphics.
		Container c = new Container(renderer, getGraphics());
		// These are still the default sizes unless paint already ran; run() resets the bounds once
		// the real size is known.
		c.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
		return c;
	}	
	
	/*
	 * Shows dialog on top of the root container and the other dialogs.
	 */
	public void showModal(IDialog dialog) {
		// The snapshot is allocated before the dialog is pushed so run() can draw the lower layers
		// into it; if allocation fails, run() draws them onto the canvas buffer instead.
		allocateSnapshot();
		
		// Waits until the render thread ends any running show or hide animation; that thread
		// clears the flag when the top dialog's animation state reaches DONE or DEFAULT.
		while(animModalDialogFlag){
		}
		
		synchronized(dialogs){
			dialogs.addElement(dialog);
			
			dialog.setCanvas(this);
		
			dialog.setVisible(true);
			
			// A dialog with an action listener raises the flag, so run() tracks its animation.
			// While the flag is set, key events are ignored and hideAllModal only hides dialogs
			// without removing them.
			if (dialog.getActionListener() != null){
				animModalDialogFlag = true;
			}
		}
	}

	/**
	 * Hides all modal dialogs.
	 */
	public void hideAllModal() {
		// Dialogs are only marked invisible here. Each frame, run() calls hideModal on an
		// invisible top dialog, so the stack comes down one dialog per frame.
		if (dialogs.size() > 0){
			synchronized(dialogs){
				for (int i = dialogs.size() - 1; i >= 0; i--){
					((IDialog)dialogs.elementAt(i)).setVisible(false);
				}
			}
		}

		// With no animation running, the top dialog is taken down at once instead of waiting for
		// the next frame.
		if (!animModalDialogFlag){
			hideLastModal();
		}
	}
	
	/**
	 * Hides last modal dialog.
	 */
	public void hideLastModal(){
		synchronized(dialogs){
			if (dialogs.size() > 0){
				hideModal((IDialog)dialogs.elementAt(dialogs.size() - 1));
			}
		}
	}
	
	/**
	 * Returns modal dialog with concrete component id.
	 * @param componentId
	 * @return
	 */
	public IDialog getModal(int componentId){
		synchronized(dialogs){
			IDialog dlg;
			for (int i = 0; i < dialogs.size(); i++){
				dlg = (IDialog)dialogs.elementAt(i); 
				// Scans from the bottom of the stack, so when ids repeat the oldest dialog wins;
				// returns null when nothing matches.
				if (dlg.getComponentId() == componentId){
					return dlg;
				}
			}
			return null;
		}
	}
	
	/**
	 * Vrati posledny modalny dialog.
	 * @return
	 */
	public IDialog getLastModal(){
		synchronized(dialogs){
			IDialog dlg = null;
			if (dialogs.size() > 0){
				dlg = (IDialog)dialogs.elementAt(dialogs.size() - 1);
			}
			return dlg;
		}
	}
	
	/**
	 * Hides modal dialog.
	 * @param dialog
	 */
	public void hideModal(IDialog dialog) {
		// An animated dialog stays on the stack while invisible so run() can play its hide
		// animation, then removeModalDialog runs once the state is ANIMATION_STATE_DONE; a dialog
		// without an animation listener is dropped at once.
		if (dialog.getAnimationListener() != null){
			animModalDialogFlag = true;
			animModalDialog = dialog;
			dialog.setVisible(false);
		}else{
			removeModalDialog(dialog);

			animModalDialogFlag = false;
		}
	}
	
	/**
	 * Frees the snapshot when the last dialog goes, and marks every remaining dialog and the root
	 * for repaint because the removed dialog's pixels must be covered.
	 */
	private void removeModalDialog(IDialog dialog){
		animModalDialogFlag = false;
		animModalDialog = null;

		synchronized(dialogs){
			dialog.setCanvas(null);
		
			dialogs.removeElement(dialog);
			
			// release snapshot image
			if (dialogs.size() == 0){
				snapshot = null;
			}

			for (int i = 0; i < dialogs.size(); i++){
				((IDialog)dialogs.elementAt(i)).asapRepaint();
			}
			getRootContainer().asapRepaint();
		}
	}
	
	public Container getRootContainer() {
		return rootContainer;
	}

	public void setRootContainer(Container rootContainer) {
		this.dialogs = new Vector();
		this.rootContainer = rootContainer;
	}

	public Image getSnapshot() {
		return snapshot;
	}

	public void startService() {
		// Each call starts a new render thread. run() loops only while currentThread is that
		// thread, so replacing or clearing the field ends the old loop after its current frame.
		currentThread = new Thread(this);
		currentThread.start();
	}

	public void stopService() {
		currentThread = null;
	}
	
	/**
	 * Static, so the first paint of any instance sets it; run() keeps requesting paints until it
	 * is true, so the real screen size is known before the first frame.
	 */
	private static boolean displayInitialized = false;
	
	/**
	 * Makes ACTION_ON_SCREEN_SIZE_INITIALIZED fire once for the class, even when showNotify
	 * restarts the render thread.
	 */
	private static boolean calledEventDisplayInitialized = false; 
	
	// lifecycle
	protected void hideNotify() {
		getRootContainer().invokeEvent(getRootContainer().getActionListener(),
				ActionEvent.ACTION_ON_HIDE_NOTIFY);
		// The listener hears the hide event before drawing stops; showNotify does the reverse,
		// notifying first and then restarting the thread.
		stopService();
	}

	protected void showNotify() {
		getRootContainer().invokeEvent(getRootContainer().getActionListener(),
				ActionEvent.ACTION_ON_SHOW_NOTIFY);
		startService();
	}
	
	public void run() {
		Thread cThread = Thread.currentThread();
		Rectangle res = null;
		IDialog lastModalDialogShowed = null;
		
		Graphics g;
		
		rootContainer.asapRepaint();
		// Keeps requesting paint until the platform calls paint(), which records the real canvas
		// size.
		while (!ICanvas.displayInitialized){
			repaint();
		}
		
		if (!ICanvas.calledEventDisplayInitialized){
			// Width and height now come from getWidth and getHeight in paint, so the screen
			// rectangle and root bounds are rebuilt before listeners are told the size is ready.
			screenBounds = new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			getRootContainer().setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
			getRootContainer().invokeEvent(getRootContainer().getActionListener(),
					ActionEvent.ACTION_ON_SCREEN_SIZE_INITIALIZED);
			ICanvas.calledEventDisplayInitialized = true;
		}
		
		// Each pass is one frame: paint into the buffer, flush only if something was painted, then
		// sleep so a frame lasts at least REFRESH_TIME ms. For example, a 15 ms frame at the
		// default 40 sleeps 25 ms.
		while (currentThread == cThread) {
			long startTime = System.currentTimeMillis();
			try {
				// Reset every frame; getRepaintedBounds exposes the growing union of areas painted
				// this frame, or null when nothing changed.
				repaintedBounds = null;
				if (dialogs.size() > 0){
				    // paint & update dialog and the root container if in
					// animation state
					IDialog currentModalDialog = null;
					boolean repaintTopModal = false;
					synchronized(dialogs){
						int lastModalIndex = dialogs.size() - 1;
						currentModalDialog = (IDialog) dialogs
								.elementAt(lastModalIndex);

						// buffered snapshot
						g = snapshot != null ? snapshot.getGraphics() : rootContainer.getGraphics();

						// Lower layers are marked for a full repaint when a different dialog is
						// now on top. Without a snapshot they are also repainted when the top
						// dialog moved, resized or asked for its background, since those buffer
						// pixels are stale.
						if (
								(lastModalDialogShowed != currentModalDialog) ||
								(
									(
										(snapshot == null) &&
										(!currentModalDialog.getBounds().equals(lastModalDialogBounds) ||
												currentModalDialog.needRepaintBackground()
										)
									)
								)
						){
							rootContainer.asapRepaint();
							// Stops before lastModalIndex; the top dialog is painted separately
							// after the lock is released.
							for (int i = 0;i<lastModalIndex; i++){
								IDialog dialog = ((IDialog) dialogs.elementAt(i));
								dialog.asapRepaint();
							}
						}

						res = rootContainer.paint(
								g,
								screenBounds);
						if (res != null) {
							repaintedBounds = new Rectangle(rootContainer
									.getRepaintedBounds());
						}
						
						rootContainer.updateAnimationSuppresContainerView();
						
						for (int i = 0; i < lastModalIndex; i++) {
							IDialog dialog = ((IDialog) dialogs.elementAt(i));
							// A lower dialog overlapped by anything painted beneath it this frame
							// is repainted whole, so the lower paint cannot show through it.
							if ((repaintedBounds != null) && (repaintedBounds.intersects(dialog.getBounds())))
								dialog.asapRepaint();

							res = dialog.paint(
									g, screenBounds);
							// ak sa nieco aj maluje tak recoveruj
							if (res != null) {
								if (repaintedBounds == null) {
									repaintedBounds = new Rectangle(dialog
											.getRepaintedBounds());
								} else {
									repaintedBounds.merge(dialog
											.getRepaintedBounds());
								}
							}
							
							dialog.updateAnimationSuppresContainerView();
						}

						if (repaintedBounds != null) {
							if (snapshot != null){
								// Listeners learn the snapshot content changed.
								rootContainer.invokeEvent(rootContainer
										.getActionListener(), ActionEvent.ACTION_ON_SNAPSHOT_REPAINT);
							}
						}
						
						// ked sa nieco prekreslovalo zo spodku tak bacha
						if ((repaintedBounds != null) || (lastModalDialogShowed != currentModalDialog) || 
								(currentModalDialog.needRepaintBackground() || (!currentModalDialog.getBounds().equals(lastModalDialogBounds)))){
							// The snapshot is copied over the whole canvas buffer with the clip
							// reset to the full screen. If that copy is the only change,
							// repaintedBounds becomes the full screen so the frame still gets
							// flushed.
							if (snapshot != null){
								rootContainer.getGraphics().setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
								// top-left anchor
								rootContainer.getGraphics().drawImage(snapshot, 0, 0, 20);
								if (repaintedBounds == null){
									repaintedBounds = new Rectangle(screenBounds);
								}
							}
							
							repaintTopModal = true;
						}
					}
					
					// prekresli cely top modal
					// The top dialog is redrawn whole because the layer copied beneath it covered
					// its pixels. This takes its children's lock, so it runs outside the dialogs
					// lock, which a pointer event takes while holding that children's lock.
					if (repaintTopModal) {
						currentModalDialog.asapRepaint();
						// Clears the background request that fed the change checks above.
						currentModalDialog.repaintBackgroundDone();
					}
					
	
					// nad recoveredom sa vyrenderuj!
					res = currentModalDialog.paint(rootContainer.getGraphics(),
							screenBounds);
					
					// ak sa nieco aj maluje tak recoveruj
					if (res != null) {
						if (repaintedBounds == null) {
							repaintedBounds = new Rectangle(currentModalDialog
									.getRepaintedBounds());
						} else {
							repaintedBounds
									.merge(currentModalDialog
											.getRepaintedBounds());
						}
					}
					
					// Nothing painted means the screen already matches the buffer, so the flush is
					// skipped.
					if (repaintedBounds != null) {
						flushGraphics();
					}

					// While animating, DONE means a pending hide finished, so the dialog stored by
					// hideModal is removed; DEFAULT only clears the flag and leaves the dialog in
					// place.
					if (animModalDialogFlag){
						if (currentModalDialog.getAnimationState() == Component.ANIMATION_STATE_DONE){
							removeModalDialog(animModalDialog);
							
							animModalDialogFlag = false;
						}else if (currentModalDialog.getAnimationState() == Component.ANIMATION_STATE_DEFAULT){
							animModalDialogFlag = false;
						}
					}else{
						synchronized(dialogs){
							// When no animation runs, an invisible top dialog, such as one hidden
							// by hideAllModal, is taken down through hideModal.
							if (!((IDialog) dialogs.elementAt(dialogs.size()-1)).isVisible()){
								hideModal((IDialog) dialogs.elementAt(dialogs.size()-1));
							}
						}
					}
					
					// The top dialog's bounds and identity from this frame feed the change tests
					// in the next frame.
					lastModalDialogBounds = new Rectangle(currentModalDialog.getBounds());
					lastModalDialogShowed = currentModalDialog;					
					// Only the top dialog advances its animation here; lower layers call
					// updateAnimationSuppresContainerView while painting.
					currentModalDialog.updateAnimation();
					long timeTaken = System.currentTimeMillis() - startTime;
					if (timeTaken < REFRESH_TIME) {
						sleep((int) (REFRESH_TIME - timeTaken));
					}
				}else{
					// dialog was just closed, repaint the whole root container
					if (lastModalDialogShowed != null){
						// The closed dialog's pixels are still in the buffer, so the whole root is
						// repainted once.
						rootContainer.asapRepaint();
						lastModalDialogShowed = null;
					}
					repaintedBounds = rootContainer.paint(rootContainer.getGraphics(), screenBounds);
					if (repaintedBounds != null) {
						flushGraphics();
					}

					rootContainer.updateAnimation();
					// & pridaj vyckavanie ak je potreba
					long timeTaken = System.currentTimeMillis() - startTime;
					if (timeTaken < REFRESH_TIME) {
						sleep((int) (REFRESH_TIME - timeTaken));
					}
				}
			} catch (Exception e) {
				/*
				 * if exceptions occures, what had exceptions occured, is better
				 * to repaint also dialog, so do not optimize here ;)
				 */
				if (lastModalDialogShowed != null){
					// Any exception marks the top dialog, or the root, for a full repaint so the
					// next frame redraws it; the loop carries on.
					lastModalDialogShowed.asapRepaint();
				}else{
					rootContainer.asapRepaint();
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (!ICanvas.displayInitialized){
			// Full-screen mode is set before reading the size, so getWidth and getHeight return
			// full-screen dimensions; the flag is set last, so run() proceeds only after the
			// resource prefix is chosen.
			setFullScreenMode(true);
			ICanvas.SCREEN_WIDTH = getWidth();
			ICanvas.SCREEN_HEIGHT = getHeight();
			
			// resource path prefix depends on the screen resolution
			FruitMachineGoldController.setDirPrefix(SCREEN_WIDTH, SCREEN_HEIGHT);
			ICanvas.displayInitialized = true;
		}

		// super.paint draws the GameCanvas off-screen buffer.
		super.paint(g);
	}
	
	public static boolean isDisplayInitialized(){
		return ICanvas.displayInitialized;
	}

	/**
	 * @param width
	 * @param height
	 */
	protected void sizeChanged(int width, int height) {
		// Uses the canvas's current size rather than the arguments.
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight();
		screenBounds = new Rectangle(0,0,SCREEN_WIDTH, SCREEN_HEIGHT);
		getRootContainer().setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
		getRootContainer().invokeEvent(getRootContainer().getActionListener(), ActionEvent.ACTION_ON_SCREEN_SIZE_CHANGED);
		// Bounds managers recompute the layouts of the root and of each dialog for the new size.
		if (getRootContainer().getBoundsManager() != null){
			getRootContainer().getBoundsManager().calculateBounds(getRootContainer());
		}
		
		synchronized(dialogs){
			for (int i = dialogs.size() - 1; i >= 0; i--){
				if (((IDialog)dialogs.elementAt(i)).getBoundsManager() != null){
					((IDialog)dialogs.elementAt(i)).getBoundsManager().calculateBounds(((IDialog)dialogs.elementAt(i)));
				}
			}
			
			// The snapshot is reallocated at the new size, and the top dialog is flagged for
			// repaint with background, so the next frame copies the snapshot beneath it and
			// redraws the dialog whole.
			if (dialogs.size() > 0){
				snapshot = null;
				allocateSnapshot();
				getLastModal().asapRepaint();
				getLastModal().asapRepaintBackground();
			}
		}
	}

	/**
	 * Union of areas painted during the current run() frame.
	 */
	private Rectangle repaintedBounds;
	/**
	 * Top dialog bounds from the previous frame or from makeSnapshot.
	 */
	private Rectangle lastModalDialogBounds;
	
	/**
	 * @return
	 */
	public Rectangle getRepaintedBounds() {
		return repaintedBounds;
	}

	// robi sa snapshot z variable width a height, ktora je vyratana na sizeChanged
	// makes snapshot for dialogue shown
	public void makeSnapshot() {
		// Paints the top dialog, or the root when no dialog is open, into the snapshot; does
		// nothing if the image cannot be allocated.
		if (allocateSnapshot()){
			if (dialogs.size() > 0) {
				IDialog currentModalDialog = null;
				synchronized(dialogs){
					int lastModalIndex = dialogs.size() - 1;
					currentModalDialog = (IDialog) dialogs
							.elementAt(lastModalIndex);
				}
	
				currentModalDialog.asapRepaint();
				currentModalDialog.paint(snapshot.getGraphics(), screenBounds);

				// Recording the bounds keeps run()'s next frame from treating them as a change.
				lastModalDialogBounds = new Rectangle(currentModalDialog.getBounds());
			}else{
				rootContainer.asapRepaint();
				rootContainer.paint(snapshot.getGraphics(), screenBounds);
			}
			snapshot.getGraphics().setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
	}
	
	public void releaseSnapshot(){
		// Without the image, run() draws lower layers straight onto the canvas buffer until
		// allocateSnapshot runs again.
		snapshot = null;
	}
	
	/**
	 * Allocates the snapshot image if needed.
	 * @return true if the snapshot is available
	 */
	private boolean allocateSnapshot(){
		boolean allocated = false;
		try {
	    // An existing image is reused at its old size, which is why sizeChanged clears it first.
	    // Any Throwable, OutOfMemoryError included, returns false and leaves snapshot unchanged.
	    if (snapshot == null){
	    	snapshot = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
	    }
	    allocated = true;
		}catch (Throwable th){}
		return allocated;
	}
	
	/**
	 * Sleep
	 * @param mtime Millis
	 */
	private void sleep(int mtime) {
		try {
			// An interrupted sleep only shortens the frame.
			Thread.sleep(mtime);
		} catch (Exception e) {
		}
	}
	
	public static boolean isKeyReleasedSupported(){
		return keyReleasedSupport;
	}
	
	/**
	 * Vrati key processing state.
	 * @return
	 */
	public boolean isDisableKeyProcessing() {
		return disableKeyProcessing;
	}

	/**
	 * Nastavi key processing state.
	 * @param disableKeyProcessing
	 */
	public void setDisableKeyProcessing(boolean disableKeyProcessing) {
		this.disableKeyProcessing = disableKeyProcessing;
	}

	/**
	 * Key processor.
	 */
	private class KeyProccessor extends Thread{
		int keyCode, gameAction;
		short event;
		
		Container c;
		
		public KeyProccessor(short event, int keyCode, int gameAction){
			this.keyCode = keyCode;
			this.gameAction = gameAction;			
			this.event = event;
			
			// The target is fixed when the event arrives: the top dialog, or the root when the
			// stack is empty.
			c = dialogs.size() == 0 ? rootContainer : (Container)dialogs.elementAt(
					dialogs.size() - 1);			
		}
		
		public void run(){
			// The target's own handleKey gets the key first; only unhandled keys fall through to
			// the soft-key buttons or to listener events.
			if (!c.handleKey(event, keyCode, gameAction)) {
				if (keyCode == ICanvas.FN_KEY_LEFT){
					// For a dialog with a left button component, only the press fires that
					// button's ACTION_PERFORMED and the release is ignored; otherwise both press
					// and release reach the container's listener.
					if (c instanceof IDialog && ((IDialog)c).getButtonLeftFunction() != null){
						if (event == Component.KEY_PRESSED_EVENT){
							((IDialog)c).getButtonLeftFunction().invokeEvent(((IDialog)c).getButtonLeftFunction().getActionListener(), ActionEvent.ACTION_PERFORMED);
						}
					}else{
						c.invokeEvent(c.getActionListener(), event == Component.KEY_RELEASED_EVENT ? ActionEvent.ACTION_ON_LEFT_FN_KEY_RELEASED : ActionEvent.ACTION_ON_LEFT_FN_KEY_PRESSED);
					}
				}
				else 
				if (keyCode == ICanvas.FN_KEY_RIGHT) {
					if (c instanceof IDialog && ((IDialog)c).getButtonRightFunction() != null){
						if (event == Component.KEY_PRESSED_EVENT){
							((IDialog)c).getButtonRightFunction().invokeEvent(((IDialog)c).getButtonRightFunction().getActionListener(), ActionEvent.ACTION_PERFORMED);
						}
					}else{
						c.invokeEvent(c.getActionListener(), event == Component.KEY_RELEASED_EVENT ? ActionEvent.ACTION_ON_RIGHT_FN_KEY_RELEASED : ActionEvent.ACTION_ON_RIGHT_FN_KEY_PRESSED);
					}
				}
				else if (gameAction == 23 || keyCode == 12){
					c.invokeEvent(c.getActionListener(), event == Component.KEY_RELEASED_EVENT ? ActionEvent.ACTION_ON_FIRE_KEY_RELEASED : ActionEvent.ACTION_ON_FIRE_KEY_PRESSED, keyCode, gameAction);
				}else{
					c.invokeEvent(c.getActionListener(), event == Component.KEY_RELEASED_EVENT ? ActionEvent.ACTION_ON_KEY_RELEASED : ActionEvent.ACTION_ON_KEY_PRESSED, keyCode, gameAction);
				}
			}
			
			// Clearing the slot lets keyPressed or keyReleased start another processor; while one
			// runs, later events of the same kind are dropped.
			if (event == Component.KEY_RELEASED_EVENT){
				keyProcessingReleased = null;
			}else{
				keyProcessingPressed = null;
			}
		}
	}
	
	/**
	 * Key pressed
	 * @param keyCode Code
	 */
	protected void keyPressed(int keyCode) {
		// key processing
		if (!animModalDialogFlag && !disableKeyProcessing && keyProcessingPressed == null){
			// Soft keys skip getGameAction and carry GAME_KEY_UNASSIGNED.
			keyProcessingPressed = new KeyProccessor(Component.KEY_PRESSED_EVENT, keyCode, (keyCode == FN_KEY_LEFT || keyCode == FN_KEY_RIGHT) ? 
							GAME_KEY_UNASSIGNED : getGameAction(keyCode));
			keyProcessingPressed.start();
		}
	}

	/**
	 * Key released
	 * @param keyCode Code
	 */
	protected void keyReleased(int keyCode) {
		// Recorded before the filters, so even an ignored release counts as support.
		ICanvas.keyReleasedSupport = true;
		if (!animModalDialogFlag && !disableKeyProcessing && keyProcessingReleased == null){
			keyProcessingReleased = new KeyProccessor(Component.KEY_RELEASED_EVENT, keyCode, (keyCode == FN_KEY_LEFT || keyCode == FN_KEY_RIGHT) ? 
							GAME_KEY_UNASSIGNED : getGameAction(keyCode));
			keyProcessingReleased.start();
		}
	}
	
    protected void pointerDragged(int x, int y) {
		// Pointer events run on the calling thread and go only to the top dialog, or to the root
		// when the stack is empty.
		Container c = dialogs.size() == 0 ? rootContainer : (Container)dialogs.elementAt(
				dialogs.size() - 1);
		c.pointerDragged(x, y);
    }

	protected void pointerPressed(int x, int y){
		super.pointerPressed(x, y);
		Container c = dialogs.size() == 0 ? rootContainer : (Container)dialogs.elementAt(
				dialogs.size() - 1);
		c.pointerPressed(x, y);
    }
	
	protected void pointerReleased(int x, int y) {
		Container c = dialogs.size() == 0 ? rootContainer : (Container)dialogs.elementAt(
				dialogs.size() - 1);
		c.pointerReleased(x, y);
    }
}
