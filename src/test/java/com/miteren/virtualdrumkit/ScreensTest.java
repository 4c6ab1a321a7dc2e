/*
 * Checks the extras shared by the instrument screens, using Robolectric shadows to read the
 * intents started, the dialogs shown and the lines logged. The ad and analytics classes only log
 * their calls, so those checks search ShadowLog by tag for the exact line expected. The mail
 * checks compare the mailto text with one built by device() from the Build fields and os.version.
 * Any change in that text's layout or in the app's version string breaks them.
 */
package com.miteren.virtualdrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** "Email to us", "More apps", "Remove ads", ads and analytics on the instrument screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Builds the device block that each mail body must end with, one field per line with a
	 * trailing newline.
	 */
	private static String device() {
		return "App Name : Virtual Drum Kit\nApp Version No : 3.0.0\nDevice : " + Build.DEVICE
				+ "\nDevice Model : " + Build.MODEL + "\nOS Version : " + System.getProperty("os.version")
				+ "\nDevice Brand : " + Build.BRAND + "\n";
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the next mail in
	 * turn.
	 */
	private static Intent mail(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto", intent.getData().getScheme());
		return intent;
	}

	@Test
	public void emailItemComposesAMailToItsAddressNamingAppAndDevice() {
		DrumActivity drum = Robolectric.setupActivity(DrumActivity.class);
		drum.imgContactas.performClick();
		ShadowAlertDialog items = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Email to us", items.getTitle());
		// Item 0 of the list is the help mail.
		items.clickOnItem(0);
		assertEquals("help@app-maker.example?subject=Need Help for Virtual Drum Kit 3.0.0&body=Need Help for :\n"
				+ device(), mail(drum).getData().getSchemeSpecificPart());
	}

	@Test
	public void otherEmailCallsComposeTheSameWay() {
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		EmailTasks.email(activity);
		assertEquals("feedback@app-maker.example?subject=User Feedback for Virtual Drum Kit 3.0.0&body=User Feedback for :\n"
				+ device(), mail(activity).getData().getSchemeSpecificPart());
		// The address is percent-encoded, a space as %20 and @ as %40, and a null body leaves out
		// the body part.
		EmailTasks.email(activity, "a b@x.example", "Hi", null);
		assertEquals("mailto:a%20b%40x.example?subject=Hi", mail(activity).getDataString());
		// With a null subject the body is dropped as well, so only the address remains.
		EmailTasks.email(activity, "a@x.example", null, "ignored without a subject");
		assertEquals("mailto:a%40x.example", mail(activity).getDataString());
	}

	@Test
	public void moreAppsOpensTheVendorsPage() {
		GuitarActivity guitar = Robolectric.setupActivity(GuitarActivity.class);
		guitar.imgMoreapp.performClick();
		Intent web = shadowOf(guitar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.apps-vendor.example/m/allapps.html", web.getDataString());
	}

	@Test
	public void removeAdsAsksAndOkOpensTheProPage() {
		XylophoneActivity xylophone = Robolectric.setupActivity(XylophoneActivity.class);
		xylophone.imgStopadd.performClick();
		assertEquals("Remove Ads", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// No must start nothing, so the icon is clicked again to get a fresh dialog for Yes.
		Host.answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(xylophone).getNextStartedActivity());
		xylophone.imgStopadd.performClick();
		Host.answer(DialogInterface.BUTTON_POSITIVE);
		Intent web = shadowOf(xylophone).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://drumapps.example/m/VirtualDrumKitPro.html", web.getDataString());
	}

	@Test
	public void bannerIsRequestedAndInterstitialShownOnceLoaded() {
		// Cleared first so that only lines from this setup are searched.
		ShadowLog.clear();
		Robolectric.setupActivity(DrumActivity.class);
		assertTrue(logged("AdView", "loadAd AdRequest(testDevices=[emulator])"));
		// Expects show to be logged by the time setupActivity returns; in this stub the load that
		// precedes it is posted to the main looper.
		assertTrue(logged("InterstitialAd", "show ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
	}

	@Test
	public void eachScreenSendsItsScreenViewAndReportsStartAndStop() {
		check(DrumActivity.class, DrumActivity.ANALYTICS_MAIN_ACTIVITY);
		check(GuitarActivity.class, GuitarActivity.ANALYTICS_MAIN_ACTIVITY);
		check(XylophoneActivity.class, XylophoneActivity.ANALYTICS_MAIN_ACTIVITY);
	}

	/**
	 * Each screen must send an appview hit naming its own screen when set up, report start, and
	 * report stop once paused and stopped. The log is cleared for each screen so that lines from
	 * an earlier screen cannot pass the checks.
	 */
	private static void check(Class<? extends Activity> screen, String name) {
		ShadowLog.clear();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		assertTrue(logged("GoogleAnalytics", "send UA-XXXXXXXX-X screen=" + name + " {hitType=appview}"));
		assertTrue(logged("GoogleAnalytics", "start " + screen.getSimpleName()));
		controller.pause().stop();
		assertTrue(logged("GoogleAnalytics", "stop " + screen.getSimpleName()));
	}

	private static boolean logged(String tag, String message) {
		// The whole message must match exactly, not just a part of it.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}
}
