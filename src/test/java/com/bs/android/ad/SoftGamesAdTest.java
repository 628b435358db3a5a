/*
 * Tests the ad activity that opens at launch: which page its web view loads online and offline,
 * how the skip link hands over to the game activity and how the game's end brings back the exit
 * page, that back and the exit link clear the stored app-start flag, that other links leave as
 * view intents, and that a script alert becomes a dialog. The two helpers read the web view's last
 * loaded URL and the shared-preference flag. Each test begins from a fresh launch with no data.
 */
package com.bs.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import device.Phone;
import device.PhoneRunner;
import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.FruitMachineGold;

@RunWith(PhoneRunner.class)
public class SoftGamesAdTest {

	private static final String PAGES = "file:///android_asset/com_softgames_ad/";

	static String page(Phone phone) {
		// The web view is found as the first child of the content view's first child, so this
		// relies on that layout.
		ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity().findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
	}

	static boolean appStarted() {
		// An unset flag reads as false.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.test.add", Context.MODE_PRIVATE)
				.getBoolean("com.test.add.isappstart", false);
	}

	@Test
	public void opensOnTheStartPageOrItsOfflineVariant() {
		Phone phone = new Phone().launch((String) null);
		assertTrue(phone.activity() instanceof SoftGamesAd);
		assertEquals(PAGES + "softgamesadmain.html", page(phone));

		// With the network off, a second launch must load the offline page instead.
		phone.network(false);
		phone.launch((String) null);
		assertEquals(PAGES + "softgamesadmainoffline.html", page(phone));
	}

	@Test
	public void skipStartsTheGameAndExitClosesFromTheExitPage() {
		Phone phone = new Phone().launch((String) null);
		Activity ad = phone.activity();
		phone.link("add://skip");
		assertTrue(phone.activity() instanceof InlogicMidletActivity);
		assertTrue(appStarted());
		// The game counts as started once its controller exists and its canvas shows a dialog.
		assertTrue(phone.waitUntil(() -> FruitMachineGold.mainController != null
				&& FruitMachineGold.mainController.getCanvas().getLastModal() != null));

		// Finishing the game activity brings back the same ad activity, now on its exit page.
		phone.activity().finish(); // the game ends
		phone.settle();
		assertEquals(ad, phone.activity());
		assertEquals(PAGES + "softgamesadexit.html", page(phone));

		phone.link("add://exit");
		assertTrue(ad.isFinishing());
		assertFalse(appStarted());
	}

	@Test
	public void backClearsTheRecord() {
		Phone phone = new Phone().launch((String) null);
		// The flag is set first, so the check after back proves that back cleared it.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.test.add", Context.MODE_PRIVATE)
				.edit().putBoolean("com.test.add.isappstart", true).commit();
		phone.activity().onBackPressed();
		// Back may have removed the activity or left it finishing; either passes.
		assertTrue(phone.activity() == null || phone.activity().isFinishing());
		assertFalse(appStarted());
	}

	@Test
	public void otherLinksOpenAViewer() {
		Phone phone = new Phone().launch((String) null);
		phone.link("http://games.example/more");
		// The first intent the phone recorded is the viewer for the tapped link.
		Intent viewer = phone.opened.get(0);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://games.example/more", viewer.getDataString());
	}

	@Test
	public void javaScriptAlertShowsAsADialog() {
		Phone phone = new Phone().launch((String) null);
		phone.alert("Hello");
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
