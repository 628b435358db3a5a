// Stand-in for MIDP's Canvas (MIDP bridge stand-in). repaint() paints at once on the calling
// thread into the screen bitmap, so it needs no main looper. Keys are Android key codes;
// getGameAction answers 19 up, 20 down, 21 left, 22 right, 23 fire and 0 otherwise.
package javax.microedition.lcdui;

import android.graphics.Bitmap;

public abstract class Canvas extends Displayable {
	public static final int UP = 19;
	public static final int FIRE = 23;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	public final void repaint() {
		Bitmap screen = getScreen();
		synchronized (screen) {
			paint(new Graphics(new android.graphics.Canvas(screen), screen.getWidth(), screen.getHeight()));
		}
		Display.invalidate(this);
	}

	public void setFullScreenMode(boolean mode) {
	}

	public int getGameAction(int keyCode) {
		return keyCode >= UP && keyCode <= FIRE ? keyCode : 0;
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void sizeChanged(int w, int h) {
	}
}
