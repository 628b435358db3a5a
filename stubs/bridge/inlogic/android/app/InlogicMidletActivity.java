// Stand-in for the MIDP-on-Android bridge's activity, which is not to be had. It creates the
// MIDlet named by the intent's "midlet" extra or by the manifest's "MIDlet" meta-data, drives
// startApp/pauseApp/destroyApp with the activity's lifecycle and shows the current Displayable.
// Android's MENU key arrives as the left soft key (-6) and BACK as the right one (-7).
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity {

	public static final String EXTRA_MIDLET = "midlet";

	private static int canvasWidth = 0;
	private static int canvasHeight = 0;

	private MIDlet midlet;
	private Display display;

	/** The canvas size the MIDlet sees; the first resolution given wins. */
	public static void addSupportedResolution(int width, int height) {
		if (canvasWidth == 0) {
			canvasWidth = width;
			canvasHeight = height;
		}
	}

	public static int getCanvasWidth() {
		return canvasWidth == 0 ? 240 : canvasWidth;
	}

	public static int getCanvasHeight() {
		return canvasHeight == 0 ? 320 : canvasHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String name = getIntent().getStringExtra(EXTRA_MIDLET);
			if (name == null) {
				ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
						PackageManager.GET_META_DATA);
				name = info.metaData.getString("MIDlet");
			}
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("can't create the MIDlet", e);
		}
		midlet.setActivity(this);
		MIDlet.DEFAULT_MIDLET = midlet;
		display = Display.getDisplay(midlet);
		setContentView(display.createView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		display.setForeground(true);
		try {
			midlet.callStartApp();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		midlet.callPauseApp();
		display.setForeground(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			midlet.callDestroyApp(true);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private static int midletKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return -6;
		}
		return keyCode == KeyEvent.KEYCODE_BACK ? -7 : keyCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		display.key(true, midletKey(keyCode));
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		display.key(false, midletKey(keyCode));
		return true;
	}
}
