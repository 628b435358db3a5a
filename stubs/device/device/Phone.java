// Stand-in for the phone (a device, not rebuilt): it runs the app under Robolectric the way Android
// does. It starts the manifest's launcher activity, and in turn each activity the app starts; it
// takes the user's actions (taps and drags on the 480x800 canvas, keys, waits, links followed on a
// web page, network off and on, pause, resume, screenshots) and says what it did, and which page a
// web view on the screen loads. Run as a program it reads the actions from standard input and keeps
// the app's data between runs; the tests drive the same methods, each from empty storage.
package device;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import inlogic.android.app.InlogicMidletActivity;

@RunWith(PhoneRunner.class)
public class Phone {

	/** The canvas size taps are given in. */
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 800;

	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

	/** What the app asked other apps to open (a browser, say): these are not run here. */
	public final List<Intent> opened = new ArrayList<>();

	/** The page the web view on the screen was last said to load; forgotten when an activity resumes. */
	private String page;

	/** Starts the launcher activity, or the MIDlet activity running the given MIDlet. */
	public Phone launch(String midlet) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		if (midlet != null) {
			intent = new Intent(app, InlogicMidletActivity.class);
			intent.putExtra(InlogicMidletActivity.EXTRA_MIDLET, midlet);
		} else {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(app, launcher.activityInfo.name);
		}
		return launch(intent);
	}

	/** Starts the activity the intent names, as the phone's launcher or another app would. */
	public Phone launch(Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		start(intent);
		return this;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!activities.isEmpty()) {
				top().pause().stop();
			}
			page = null;
			activities.add(Robolectric.buildActivity(cls, intent).setup());
			say("started " + cls.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ActivityController<? extends Activity> top() {
		return activities.get(activities.size() - 1);
	}

	public Activity activity() {
		return activities.isEmpty() ? null : top().get();
	}

	/** Runs what the main thread has queued; starts what the app started; drops finished activities. */
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				start(next);
			} else {
				opened.add(next);
				say("opened " + next.getAction() + " " + next.getData());
			}
		}
		while (!activities.isEmpty() && top().get().isFinishing()) {
			ActivityController<? extends Activity> done = activities.remove(activities.size() - 1);
			done.pause().stop().destroy();
			say("closed " + done.get().getClass().getSimpleName());
			if (!activities.isEmpty()) {
				page = null;
				top().restart().resume();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = activities.isEmpty() ? null : webView();
		String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
		if (url != null && !url.startsWith("javascript:") && !url.equals(page)) {
			page = url;
			say("page " + url);
		}
	}

	public void tap(int x, int y) {
		View view = content();
		long now = SystemClock.uptimeMillis();
		touch(view, now, now, MotionEvent.ACTION_DOWN, x, y);
		touch(view, now, now + 50, MotionEvent.ACTION_UP, x, y);
		say("tapped " + x + "," + y);
	}

	/** Touches at X1, Y1, moves to X2, Y2 and lets go there. */
	public void drag(int x1, int y1, int x2, int y2) {
		View view = content();
		long now = SystemClock.uptimeMillis();
		touch(view, now, now, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, now, now + 50, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, now, now + 100, MotionEvent.ACTION_UP, x2, y2);
		say("dragged " + x1 + "," + y1 + " to " + x2 + "," + y2);
	}

	/** The view is the one touched first: the app may close on the way. */
	private void touch(View view, long downTime, long time, int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x * (float) view.getWidth() / SCREEN_WIDTH,
				y * (float) view.getHeight() / SCREEN_HEIGHT, 0));
		settle();
	}

	/** Presses and releases an Android key (KeyEvent.KEYCODE_*). */
	public void key(int keyCode) {
		Activity activity = activity();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMillis(100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMillis(100);
		say("pressed key " + keyCode);
	}

	public void waitMillis(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			settle();
			sleep(20);
		}
	}

	/** Waits until the condition holds, for ten seconds at most. */
	public boolean waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			settle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return false;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The app goes to the background (home key), and comes back. */
	public void pause() {
		top().pause().stop();
		settle();
		say("paused " + activity().getClass().getSimpleName());
	}

	public void resume() {
		page = null;
		top().restart().resume();
		settle();
		say("resumed " + activity().getClass().getSimpleName());
	}

	/** The user followed a link on the current web page. */
	public void link(String url) {
		WebView web = webView();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		settle();
		say("followed " + url);
	}

	/** The page's script calls alert(message); the phone answers OK on the dialog that shows. */
	public void alert(String message) {
		WebView web = webView();
		final boolean[] confirmed = {false};
		shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), message,
				new JsResult(result -> confirmed[0] = true));
		settle();
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		say("alert dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
		if (dialog != null && dialog.isShowing()) {
			dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			say("pressed OK, page " + (confirmed[0] ? "resumed" : "still waiting"));
		}
	}

	public void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED) : null);
		say("network " + (on ? "on" : "off"));
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The web view on the screen, or null. */
	private WebView webView() {
		return find(activity().getWindow().getDecorView(), WebView.class);
	}

	private View content() {
		return ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
	}

	public Bitmap screenshot() {
		View view = content();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void screenshot(File file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("screenshot " + file + (page == null ? "" : " shows page " + page));
	}

	private static void say(String what) {
		System.out.println("phone: " + what);
	}

	/** One session: the actions come from standard input, one a line; the app's data is kept. */
	@Test
	public void session() throws Exception {
		Path kept = Paths.get(System.getProperty("phone.data", "target/phone-data"));
		Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
		copy(kept, data);
		launch(System.getProperty("phone.midlet"));
		waitMillis(500);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !activities.isEmpty()) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
				case "key": key(keyCode(w[1])); break;
				case "wait": waitMillis(Long.parseLong(w[1])); say("waited " + w[1] + " ms"); break;
				case "link": link(w[1]); break;
				case "alert": alert(line.trim().substring(5).trim()); break;
				case "network": network(w[1].equals("on")); break;
				case "pause": pause(); break;
				case "resume": resume(); break;
				case "screenshot": screenshot(new File(w[1])); break;
				case "quit": pause(); say("quit"); keep(data, kept); return;
				case "": break;
				default: say("unknown action: " + line);
				}
			} catch (RuntimeException e) {
				say("can't " + line + ": " + e);
			}
		}
		say(activities.isEmpty() ? "the app has closed" : "end of input");
		keep(data, kept);
	}

	/** Copies the files under one folder into another, over those of the same names. */
	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path));
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** The app's data replaces what was kept, so a deleted record store stays deleted. */
	private static void keep(Path data, Path kept) throws IOException {
		if (Files.isDirectory(kept)) {
			try (Stream<Path> paths = Files.walk(kept)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		copy(data, kept);
		say("kept the app's data in " + kept);
	}

	/** A key's name: MENU, BACK, DPAD_CENTER, 1 and so on. */
	private static int keyCode(String name) {
		return KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
	}

	/** Usage: Phone [--data FOLDER] [MIDlet class]; actions on standard input. */
	public static void main(String[] args) {
		int i = 0;
		if (args.length > 1 && args[0].equals("--data")) {
			System.setProperty("phone.data", args[1]);
			i = 2;
		}
		if (args.length > i) {
			System.setProperty("phone.midlet", args[i]);
		}
		System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
	}
}
