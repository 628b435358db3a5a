// Stand-in for MIDP's Displayable (MIDP bridge stand-in). Its size is the resolution the MIDlet
// asked InlogicMidletActivity for; what it shows is kept in a screen bitmap that the activity's
// view draws scaled.
package javax.microedition.lcdui;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Displayable {

	private Bitmap screen;

	public int getWidth() {
		return InlogicMidletActivity.getCanvasWidth();
	}

	public int getHeight() {
		return InlogicMidletActivity.getCanvasHeight();
	}

	synchronized Bitmap getScreen() {
		if (screen == null) {
			screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		return screen;
	}
}
