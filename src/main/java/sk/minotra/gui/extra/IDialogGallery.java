/*
 * Browses a Gallery one picture at a time, showing an unlocked picture or a locked notice, plus a
 * counter such as 3/7. The current index is kept in the picture component's user object as an
 * Integer. previousPicture and nextPicture change that index with wrap-around, update the notice,
 * image and counter, and request a repaint. The move buttons and handleKey both drive those two
 * methods; the back button and other events go to the outside listener.
 */
package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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

public class IDialogGallery extends IDialog implements ActionListener, BoundsManager {
	private static final String STRING_RES = "/sk/minotra/gui/extra/extra.csr";
	private static final int STRING_BACK = 1;
	private static final int STRING_LOCKED = 2;
	
	public static final int COMP_ID_PICTURE = 0;
	public static final int COMP_ID_LEFT_FN_KEY = 1;
	public static final int COMP_ID_PIC_NUM_INFO = 2;
	public static final int COMP_ID_LOCKED_INFO = 3;
	public static final int COMP_ID_BTN_MOVE_LEFT = 4;
	public static final int COMP_ID_BTN_MOVE_RIGHT = 5;
	
	private IImage picture;
	private IImage infoPictureNum;
	private IImage infoLocked;
	private IImage btnMoveLeft;
	private IImage btnMoveRight;
	
	private ResourceBundle rBundle;
	
	private IDialogGalleryRenderer galleryRenderer;
	
	private ActionListener populateActionListener;
	
	private Gallery gallery;
	
	/**
	 * The gallery must hold at least one picture, because init reads index 0 from it.
	 */
	public IDialogGallery(MIDlet app, IDialogGalleryRenderer galleryRenderer, Graphics paintableComponent, Gallery gallery) {
		super(galleryRenderer.getDialogRenderer(), paintableComponent);
		
		super.setActionListener(this);
		
		this.galleryRenderer = galleryRenderer;
		
		this.gallery = gallery;
		
		rBundle = new ResourceBundle(app, STRING_RES);
		
		this.init();
		
		super.setBoundsManager(this);
	}
	
	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
		
		this.calculateBounds(this);
	}
	
	/**
	 * The picture fills the inner area; the move buttons sit on its top corners, the counter at
	 * its bottom right and the notice in its centre. The back button is fetched from the container
	 * by id, so the container passed in must hold it.
	 */
	public void calculateBounds(Container container) {
		Rectangle innerBounds = galleryRenderer.getDialogRenderer().getInnerBounds(this);
		
		picture.setBounds(
			new Rectangle(
				innerBounds.x,
				innerBounds.y,
				innerBounds.width,
				innerBounds.height
			)
		);
		
		
		Rectangle tmpRect = galleryRenderer.getButtonBackRenderer().getMinBounds(container.getComponentById(COMP_ID_LEFT_FN_KEY));
		container.getComponentById(COMP_ID_LEFT_FN_KEY).setBounds(
			new Rectangle(
				0,
				ICanvas.SCREEN_HEIGHT - tmpRect.height,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		// measure the counter with its widest text ("00/00" style), then restore the real text
		String infoText = (String) infoPictureNum.getImage();
		// With 12 pictures, countText is "12" and the counter is measured as "00/00", so its box
		// is sized by digit count and not by the current index.
		String countText = Integer.toString(gallery.getPicturesCount());
		String zeros = "";
		for (int i = 0; i < countText.length(); i++) { zeros += "0"; };
		infoPictureNum.setImage(zeros + "/" + zeros);
		
		tmpRect = galleryRenderer.getInfoPicNumRenderer().getMinBounds(infoPictureNum);
		infoPictureNum.setBounds(
			new Rectangle(
				innerBounds.getRight() - tmpRect.width,
				innerBounds.getBottom() - tmpRect.height,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		infoPictureNum.setImage(infoText);
		
		tmpRect = galleryRenderer.getInfoLockedRenderer().getMinBounds(infoLocked);
		infoLocked.setBounds(
			new Rectangle(
				innerBounds.getCenterX() - tmpRect.width / 2,
				innerBounds.getCenterY() - tmpRect.height / 2,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		tmpRect = galleryRenderer.getButtonMoveLeftRenderer().getMinBounds(btnMoveLeft);
		btnMoveLeft.setBounds(
			new Rectangle(
				innerBounds.x,
				innerBounds.y,
				tmpRect.width,
				tmpRect.height
			)
		);
		
		tmpRect = galleryRenderer.getButtonMoveRightRenderer().getMinBounds(btnMoveRight);
		btnMoveRight.setBounds(
			new Rectangle(
				innerBounds.getRight() - tmpRect.width,
				innerBounds.y,
				tmpRect.width,
				tmpRect.height
			)
		);
	}
	
	/**
	 * The picture's user object is set to 0 before loadPicture, which reads the index from it.
	 */
	private void init() {
		picture = new IImage(galleryRenderer);
		picture.setComponentId(COMP_ID_PICTURE);
		picture.setUserObject(new Integer(0));
		loadPicture(0);
		add(picture);
		
		IImage btnBack = new IImage(galleryRenderer.getButtonBackRenderer());
		btnBack.setComponentId(COMP_ID_LEFT_FN_KEY);
		btnBack.setSuppresContainerView(true);
		btnBack.setActionListener(this);
		btnBack.setImage(rBundle.getHashedString(STRING_BACK));
		add(btnBack);
		
		super.setButtonLeftFunction(btnBack);
		
		infoPictureNum = new IImage(galleryRenderer.getInfoPicNumRenderer());
		infoPictureNum.setComponentId(COMP_ID_PIC_NUM_INFO);
		// Shows the index one-based, so index 0 of 7 reads 1/7.
		infoPictureNum.setImage(String.valueOf(((Integer)picture.getUserObject()).intValue() + 1) + "/" + gallery.getPicturesCount());
		add(infoPictureNum);
		
		infoLocked = new IImage(galleryRenderer.getInfoLockedRenderer());
		infoLocked.setComponentId(COMP_ID_LOCKED_INFO);
		infoLocked.setImage(rBundle.getHashedString(STRING_LOCKED));
		// The notice is visible exactly when the current picture is locked; previousPicture and
		// nextPicture keep this in step.
		infoLocked.setVisible(!gallery.isPictureUnlocked(((Integer)picture.getUserObject()).intValue()));
		add(infoLocked);
		
		btnMoveLeft = new IImage(galleryRenderer.getButtonMoveLeftRenderer());
		btnMoveLeft.setComponentId(COMP_ID_BTN_MOVE_LEFT);
		btnMoveLeft.setActionListener(this);
		// Text arrows stay until setMoveLeftBtnImg or setMoveRightBtnImg swaps in an Image.
		btnMoveLeft.setImage("<");
		add(btnMoveLeft);
		
		btnMoveRight = new IImage(galleryRenderer.getButtonMoveRightRenderer());
		btnMoveRight.setComponentId(COMP_ID_BTN_MOVE_RIGHT);
		btnMoveRight.setActionListener(this);
		btnMoveRight.setImage(">");
		add(btnMoveRight);
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.populateActionListener = actionListener;
	}
	
	public Gallery getGallery() {
		return gallery;
	}
	
	public void setMoveLeftBtnImg(Image img) {
		btnMoveLeft.setImage(img);
	}
	
	public void setMoveRightBtnImg(Image img) {
		btnMoveRight.setImage(img);
	}
	
	// provides event handling
	public void actionPerformed(ActionEvent e) {
		switch (e.getComponent().getComponentId()) {
			case COMP_ID_LEFT_FN_KEY :
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					// The back button only forwards; the index and the gallery flags are left
					// unchanged.
					this.invokeEvent(populateActionListener, ActionEvent.ACTION_PERFORMED);
				}
			break;
			
			case COMP_ID_BTN_MOVE_LEFT :
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					previousPicture();
				}
			break;
			
			case COMP_ID_BTN_MOVE_RIGHT :
				if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
					nextPicture();
				}
			break;
			
			default :
				this.invokeEvent(populateActionListener, e.getEvent());
		}
	}
	
	/**
	 * Only a key press moves between pictures. Returns true when the key was used.
	 */
	public boolean handleKey(short event, int keyCode, int gameAction) {
		if (event == KEY_PRESSED_EVENT) {
			// Either the key code or the game action may match. The first pair steps back and the
			// second steps forward; any other key returns false so the caller can handle it.
			if (keyCode == 11 || gameAction == 21) {
				previousPicture();
				return true;
			}
			if (keyCode == 13 || gameAction == 22) {
				nextPicture();
				return true;
			}
		}
		
		return false;
	}
	
	private void previousPicture() {
		// The old image is dropped and a collection is requested before the next one is decoded,
		// so two full pictures are not held at once.
		picture.setImage(null);
		System.gc();
		
		int picIdx = ((Integer)picture.getUserObject()).intValue();
		picIdx--;
		// Wraps from the first picture to the last: with 5 pictures, index 0 becomes 4 and the
		// counter reads 5/5.
		if (picIdx < 0) { picIdx = gallery.getPicturesCount() - 1; };
		picture.setUserObject(new Integer(picIdx));
		
		infoLocked.setVisible(!gallery.isPictureUnlocked(picIdx));
		
		loadPicture(picIdx);
		infoPictureNum.setImage(String.valueOf(((Integer)picture.getUserObject()).intValue() + 1) + "/" + gallery.getPicturesCount());
		asapRepaint();
	}
	
	private void nextPicture() {
		picture.setImage(null);
		System.gc();
		
		int picIdx = ((Integer)picture.getUserObject()).intValue();
		picIdx++;
		// Wraps past the end back to 0: with 5 pictures, index 4 becomes 0 and the counter reads
		// 1/5.
		if (picIdx >= gallery.getPicturesCount()) { picIdx = 0; };
		picture.setUserObject(new Integer(picIdx));
		
		infoLocked.setVisible(!gallery.isPictureUnlocked(picIdx));
		
		loadPicture(picIdx);
		infoPictureNum.setImage(String.valueOf(((Integer)picture.getUserObject()).intValue() + 1) + "/" + gallery.getPicturesCount());
		asapRepaint();
	}
	
	/**
	 * Callers set the user object to the index first, and the load reads the index from there. A
	 * locked picture gets no image. For an unlocked one, a failed Image.createImage is swallowed
	 * and leaves the picture as it was, which after previousPicture or nextPicture is empty.
	 */
	private void loadPicture(int index) {
		if (gallery.isPictureUnlocked(index)) {
			try {
				picture.setImage(Image.createImage(gallery.getPictureName(((Integer)picture.getUserObject()).intValue())));
			} catch (Throwable t) { };
		} else {
			picture.setImage(null);
		}
	}
}
