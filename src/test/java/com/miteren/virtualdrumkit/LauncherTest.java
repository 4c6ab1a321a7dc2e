/*
 * Checks the menu screen: each of its three images starts the matching instrument activity, and
 * the back key asks before leaving. opens clicks an image and reads the intent that the menu tried
 * to start from the Robolectric shadow. It then builds that activity from the same intent to show
 * that it reaches resumed. answer presses back, then a dialog button through Host, which also
 * checks that the dialog closed.
 */
package com.miteren.virtualdrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void eachMenuImageOpensItsInstrumentScreen() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		opens(menu, R.id.imgViewFrontD, DrumActivity.class);
		opens(menu, R.id.imgViewFrontG, GuitarActivity.class);
		opens(menu, R.id.imgViewFrontX, XylophoneActivity.class);
	}

	private void opens(MainActivity menu, int imageId, Class<? extends Activity> screen) {
		ImageView image = menu.findViewById(imageId);
		// The image must show a picture before its click is tried.
		assertNotNull(image.getDrawable());
		image.performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Robolectric records the started intent without launching it, so the activity is built
		// here from that intent.
		Activity activity = Robolectric.buildActivity(screen, started).setup().get();
		assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
	}

	@Test
	public void backAsksBeforeExitAndOnlyYesCloses() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		// No must leave the menu running; the title confirms that the dialog is the exit prompt.
		assertEquals("Exit Virtual Drum Kit", shadowOf(answer(menu, DialogInterface.BUTTON_NEGATIVE)).getTitle());
		assertFalse(menu.isFinishing());
		// Back is pressed again, so Yes answers a fresh dialog, and it finishes the menu.
		answer(menu, DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	private static AlertDialog answer(MainActivity menu, int button) {
		menu.onBackPressed();
		return Host.answer(button);
	}
}
