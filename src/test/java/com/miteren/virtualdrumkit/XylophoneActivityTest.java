/*
 * Checks the xylophone screen: touching or sliding onto a bar plays that bar's note from the sound
 * set chosen with the radio buttons. The chosen sound and the volume come back on the next open.
 * It also checks that the xylophone's sound choice and the drum's kit choice are stored apart, so
 * setting one leaves the other unchanged.
 */
package com.miteren.virtualdrumkit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XylophoneActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void touchAndSlidePlayNotesFromTheChosenSound() throws Exception {
		XylophoneActivity xylophone = Host.open(XylophoneActivity.class);
		xylophone.metal.performClick();
		assertEquals(R.drawable.xylophonefront_metal, shadowOf(xylophone.imgViewFront.getDrawable()).getCreatedFromResId());
		// Bars stand side by side, eight from left to right.
		Host.touch(xylophone.imgViewFront, ACTION_DOWN, 7 / 16f, 0.5f);
		// x 7/16 is the middle of bar 4 of eight equal bars, which spans 6/16 to 8/16. Moving up
		// to y 0.3 stays on bar 4 and plays nothing, and 15/16 then reaches bar 8.
		Host.touch(xylophone.imgViewFront, ACTION_MOVE, 7 / 16f, 0.3f);
		Host.touch(xylophone.imgViewFront, ACTION_MOVE, 15 / 16f, 0.3f);
		Host.assertPlayed("sound/xylophone/matel/4.mp3", "sound/xylophone/matel/8.mp3");
	}

	@Test
	public void soundAndKitChoicesAreRestoredEachOnItsOwn() throws Exception {
		// Wooden is chosen first. The drum screen still has its default rock kit checked, and soft
		// chosen there later leaves wooden in place.
		Host.open(XylophoneActivity.class).wooden.performClick();
		DrumActivity drum = Robolectric.setupActivity(DrumActivity.class);
		assertTrue(drum.rock.isChecked());
		drum.soft.performClick();
		XylophoneActivity xylophone = Host.open(XylophoneActivity.class);
		assertTrue(xylophone.wooden.isChecked());
		// Wooden shows the bamboo front image.
		assertEquals(R.drawable.xylophonefront_bamboo, shadowOf(xylophone.imgViewFront.getDrawable()).getCreatedFromResId());
		// x 1/16 is the middle of bar 1, spanning 0 to 2/16.
		Host.touch(xylophone.imgViewFront, ACTION_DOWN, 1 / 16f, 0.5f);
		Host.assertPlayed("sound/xylophone/wooden/1.mp3");
	}

	@Test
	public void savedVolumeIsPlayedOnTheNextOpen() throws Exception {
		// Letting go stores progress 4, which the next screen plays as volume 0.4. With no sound
		// chosen in this test, the normal set plays.
		Host.dragVolume(Host.open(XylophoneActivity.class).seekBarVolume, 4);
		XylophoneActivity xylophone = Host.open(XylophoneActivity.class);
		Host.touch(xylophone.imgViewFront, ACTION_DOWN, 1 / 16f, 0.5f);
		assertEquals(0.4f, shadowOf(Host.assertPlayed("sound/xylophone/normal/1.mp3").get(0)).getLeftVolume(), 1e-6);
	}
}
