/*
 * Shows a question dialog with two function buttons: the left one turns the music flag on, the
 * right one turns it off, and either then tells an outside listener that a choice was made. The
 * constructor loads the texts from a resource bundle, builds the label and buttons in init, and
 * registers itself as the dialog's own listener and bounds manager. Button events come back to
 * actionPerformed, which sets the flag read by isMusicEnabled and forwards the event.
 */
package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.BoundsManager;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.util.ResourceBundle;

public class IDialogEnableMusic extends IDialog implements ActionListener, BoundsManager {
	
	private static final String STRING_RES = "/extra.csr";
	private static final int STRING_YES = 3;
	private static final int STRING_NO = 4;
	private static final int STRING_ENABLE_MUSIC = 5;
	
	public static final int COMP_ID_LEFT_FN_KEY = 0;
	public static final int COMP_ID_RIGHT_FN_KEY = 1;
	public static final int COMP_ID_QUESTION = 2;
	
	private IImage btnLeft;
	private IImage btnRight;
	private IImage labelQuestion;
	
	private ResourceBundle rBundle;
	
	private IDialogEnableMusicRenderer enableMusicRenderer;
	
	private ActionListener populateActionListener;
	
	private boolean enableMusic;
	
	private String langPath;
	
	public IDialogEnableMusic(MIDlet app, IDialogEnableMusicRenderer enableMusicRenderer, Graphics paintableComponent, String langPath) {
		super(enableMusicRenderer.getDialogRenderer(), paintableComponent);
		
		this.langPath = "/";
		
		// Calls the parent's setter, because this class's own setActionListener only stores the
		// outside listener; the dialog's events therefore reach actionPerformed here.
		super.setActionListener(this);
		
		this.enableMusicRenderer = enableMusicRenderer;
		
		enableMusic = false;
		
		// The bundle must exist before init runs, because init reads all three strings from it.
		rBundle = new ResourceBundle(app, langPath + STRING_RES);
		
		this.init();
		
		super.setBoundsManager(this);
	}
	
	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
		
		this.calculateBounds(this);
	}
	
	/**
	 * Centres the question label in the dialog's inner area and puts both buttons on the bottom
	 * screen edge, the left one at x 0 and the right one flush with the inner right edge. For
	 * example, an inner centre of (120, 160) and a label min size of 80 by 20 put the label at x
	 * 80, y 150. The container argument is not read.
	 */
	public void calculateBounds(Container container) {
		Rectangle innerBounds = enableMusicRenderer.getDialogRenderer().getInnerBounds(this);
		
		Rectangle tmpRect = enableMusicRenderer.getQuestionLabelRenderer().getMinBounds(labelQuestion);
		labelQuestion.setBounds(
			new Rectangle(
				innerBounds.getCenterX() - tmpRect.width / 2,
				innerBounds.getCenterY() - tmpRect.height / 2,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		tmpRect = enableMusicRenderer.getLeftButtonRenderer().getMinBounds(btnLeft);
		btnLeft.setBounds(
			new Rectangle(
				0,
				ICanvas.SCREEN_HEIGHT - tmpRect.height,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		tmpRect = enableMusicRenderer.getRightButtonRenderer().getMinBounds(btnRight);
		btnRight.setBounds(
			new Rectangle(
				innerBounds.getRight() - tmpRect.width,
				ICanvas.SCREEN_HEIGHT - tmpRect.height,
				tmpRect.width,
				tmpRect.height
			)
		);
	}
	
	/**
	 * The component ids set here are what actionPerformed switches on. The label gets no action
	 * listener; only the two buttons report here.
	 */
	private void init() {
		btnLeft = new IImage(enableMusicRenderer.getLeftButtonRenderer());
		btnLeft.setComponentId(COMP_ID_LEFT_FN_KEY);
		btnLeft.setSuppresContainerView(true);
		btnLeft.setActionListener(this);
		btnLeft.setImage(rBundle.getHashedString(STRING_YES));
		add(btnLeft);
		
		super.setButtonLeftFunction(btnLeft);
		
		btnRight = new IImage(enableMusicRenderer.getRightButtonRenderer());
		btnRight.setComponentId(COMP_ID_RIGHT_FN_KEY);
		btnRight.setSuppresContainerView(true);
		btnRight.setActionListener(this);
		btnRight.setImage(rBundle.getHashedString(STRING_NO));
		add(btnRight);
		
		super.setButtonRightFunction(btnRight);
		
		labelQuestion = new IImage(enableMusicRenderer.getQuestionLabelRenderer());
		labelQuestion.setComponentId(COMP_ID_QUESTION);
		labelQuestion.setImage(rBundle.getHashedString(STRING_ENABLE_MUSIC));
		add(labelQuestion);
	}
	
	public void setActionListener(ActionListener actionListener) {
		populateActionListener = actionListener;
	}
	
	public boolean isMusicEnabled() {
		return enableMusic;
	}
	
	/**
	 * The current image is cast to String, so the button must still hold text and not an Image.
	 * Bounds are recomputed because the text changed.
	 */
	public void setPrefixLeftFnButton(String prefix) {
		btnLeft.setImage(prefix + ((String)btnLeft.getImage()));
		calculateBounds(btnLeft.getParent());
	}
	
	public void setPostfixRightFnButton(String postfix) {
		btnRight.setImage(((String)btnRight.getImage()) + postfix);
		calculateBounds(btnRight.getParent());
	}
	
	// provides event handling
	public void actionPerformed(ActionEvent e) {
		switch (e.getComponent().getComponentId()) {
			case COMP_ID_LEFT_FN_KEY :
				// Events other than ACTION_PERFORMED from either button stop here and are not
				// forwarded.
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					// The flag is set before forwarding, so the outside listener can read
					// isMusicEnabled() inside its callback.
					enableMusic = true;
					invokeEvent(populateActionListener, ActionEvent.ACTION_PERFORMED);
				}
			break;
			
			case COMP_ID_RIGHT_FN_KEY :
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					enableMusic = false;
					invokeEvent(populateActionListener, ActionEvent.ACTION_PERFORMED);
				}
			break;
			
			default :
				invokeEvent(populateActionListener, e.getEvent());
		}
	}
}
