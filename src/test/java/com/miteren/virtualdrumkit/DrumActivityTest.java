/*
 * Drives DrumActivity under Robolectric through the shared Host helpers. Each test opens a screen,
 * touches the front image at fractions of its size, and checks which asset players were created
 * and started. Host.setUp runs before every test, so assertPlayed sees only players from the
 * current test. The kit and volume tests open a second DrumActivity to check that a choice made on
 * one screen is read back by the next.
 */
package com.miteren.virtualdrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrumActivityTest {

	// Centres of pieces on the drum's colour map: 2 columns by 4 rows.
	static final float[] LEFT_CYMBAL = {0.25f, 0.125f};
	/**
	 * With the map in 2 columns by 4 rows, (0.75, 0.375) is the right column, second row, whose
	 * cell spans y 0.25 to 0.5.
	 */
	static final float[] SNARE = {0.75f, 0.375f};
	/**
	 * (0.25, 0.875) is the left column, bottom row, spanning y 0.75 to 1.0.
	 */
	static final float[] LOW_TOM = {0.25f, 0.875f};

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * Host.touch multiplies the fractions by the view's width and height, so a hit lands where
	 * intended only once the view has been laid out.
	 */
	private static void hit(DrumActivity drum, float[] piece) {
		Host.touch(drum.imgViewFront, MotionEvent.ACTION_DOWN, piece[0], piece[1]);
	}

	@Test
	public void touchPlaysThePieceOfTheKitInForceAndAGapPlaysNothing() throws Exception {
		DrumActivity drum = Host.open(DrumActivity.class);
		// A touch near the top-left corner must start no player, because the colour there matches
		// no piece.
		Host.touch(drum.imgViewFront, MotionEvent.ACTION_DOWN, 0.01f, 0.01f);
		Host.assertPlayed();
		hit(drum, SNARE);
		Host.assertPlayed("sound/snare.mp3");
		// The classic kit changes which file the same snare touch plays, from snare.mp3 to "snare
		// 1.mp3".
		drum.classic.performClick();
		hit(drum, SNARE);
		Host.assertPlayed("sound/snare 1.mp3");
	}

	@Test
	public void secondFingerPlaysItsOwnPiece() throws Exception {
		DrumActivity drum = Host.open(DrumActivity.class);
		hit(drum, LEFT_CYMBAL);
		PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
		PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
		// Pointer 0 keeps the default id 0, matching the finger already down from the hit above,
		// and pointer 1 gets id 1.
		ids[1].id = 1;
		at[0].x = LEFT_CYMBAL[0] * drum.imgViewFront.getWidth();
		at[0].y = LEFT_CYMBAL[1] * drum.imgViewFront.getHeight();
		at[1].x = LOW_TOM[0] * drum.imgViewFront.getWidth();
		at[1].y = LOW_TOM[1] * drum.imgViewFront.getHeight();
		// The pointer index is packed into the action above ACTION_POINTER_INDEX_SHIFT, so this
		// reads as the pointer at index 1 going down. Exactly two players are expected in all, the
		// cymbal from the first hit and the tom, so this event must not replay the cymbal.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		drum.imgViewFront.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		Host.assertPlayed("sound/left cymbal.mp3", "sound/low tom.mp3");
	}

	@Test
	public void kitChoiceChangesFrontAndSamplesAndIsRestored() throws Exception {
		DrumActivity drum = Host.open(DrumActivity.class);
		drum.soft.performClick();
		assertEquals(R.drawable.drumfront3, shadowOf(drum.imgViewFront.getDrawable()).getCreatedFromResId());
		// A fresh screen must read the stored choice back: soft checked, its front shown, and the
		// snare playing "snare 2.mp3".
		DrumActivity again = Host.open(DrumActivity.class);
		assertTrue(again.soft.isChecked());
		assertEquals(R.drawable.drumfront3, shadowOf(again.imgViewFront.getDrawable()).getCreatedFromResId());
		hit(again, SNARE);
		Host.assertPlayed("sound/snare 2.mp3");
	}

	@Test
	public void volumeBarSetsLaterHitsAndIsRestoredAfterTheDrag() throws Exception {
		DrumActivity drum = Host.open(DrumActivity.class);
		SeekBar bar = drum.seekBarVolume;
		bar.setProgress(7);
		hit(drum, SNARE);
		assertEquals(0.7f, shadowOf(Host.assertPlayed("sound/snare.mp3").get(0)).getLeftVolume(), 1e-6);
		// Progress 7 gave left volume 0.7, but progress 0 gives 0.1 rather than 0, so an empty bar
		// does not mute.
		bar.setProgress(0);
		hit(drum, SNARE);
		assertEquals(0.1f, shadowOf(Host.assertPlayed("sound/snare.mp3").get(0)).getLeftVolume(), 1e-6);
		bar.setProgress(7);
		// The new screen shows 0, not the 7 just set, so moving the bar does not store its value
		// by itself.
		assertEquals(0, Host.open(DrumActivity.class).seekBarVolume.getProgress());
		// Calls the listener as letting go of the bar would, and this stores the 7.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		DrumActivity again = Host.open(DrumActivity.class);
		assertEquals(7, again.seekBarVolume.getProgress());
		hit(again, SNARE);
		assertEquals(0.7f, shadowOf(Host.assertPlayed("sound/snare.mp3").get(0)).getLeftVolume(), 1e-6);
	}

	@Test
	public void settingsIconOpensTheDrawer() {
		DrumActivity drum = Host.open(DrumActivity.class);
		drum.imgSettings.performClick();
		// The drawer slides open over several frames, so each pass draws and advances the main
		// looper by 16 ms, for up to 100 frames (1.6 s), until the drawer reports open.
		for (int frame = 0; frame < 100 && !drum.drawerLayout.isDrawerOpen(Gravity.LEFT); frame++) {
			Host.draw(drum);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertTrue(drum.drawerLayout.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void playSoundPlaysTheBaseDrum() throws Exception {
		Host.open(DrumActivity.class).playSound();
		Host.assertPlayed("sound/base drum.mp3");
	}

	@Test
	public void closeMatchComparesEachChannelWithinToleranceIgnoringAlpha() {
		DrumActivity drum = Host.open(DrumActivity.class);
		// Red differs by 10 (0xFF against 0xF5), green by 10 (0x00 against 0x0A) and blue by 0,
		// while alpha 0xFF against 0x00 is ignored, so a tolerance of 10 matches.
		assertTrue(drum.closeMatch(0xFFFF0000, 0x00F50A00, 10));
		// The same gaps of 10 fail at tolerance 9, so a gap equal to the tolerance passes and one
		// above it does not.
		assertFalse(drum.closeMatch(0xFFFF0000, 0xFFF50A00, 9));
		// Blue 0xFF against 0xF4 differs by 11, one over the tolerance.
		assertFalse(drum.closeMatch(Color.BLUE, 0xFF0000F4, 10));
	}
}
