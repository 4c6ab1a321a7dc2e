/*
 * Checks the guitar screen, whose strings sound as a finger crosses them. A touch or a move onto a
 * new string plays it, and staying on that string plays nothing more. Lifting the finger clears
 * the last string, so the same string sounds again on the next move.
 */
package com.miteren.virtualdrumkit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuitarActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void slidePlaysEachNewStringOnceAndLiftingResets() throws Exception {
		GuitarActivity guitar = Host.open(GuitarActivity.class);
		// Strings are bands across the colour map, six from top to bottom.
		Host.touch(guitar.imgViewFront, ACTION_DOWN, 0.2f, 1 / 12f);
		// Sliding along the band from x 0.2 to 0.8 stays on string 1 and starts no second player.
		Host.touch(guitar.imgViewFront, ACTION_MOVE, 0.8f, 1 / 12f);
		// y 3/12 is the middle of the second of six bands, which span 2/12 to 4/12, so string 2
		// sounds.
		Host.touch(guitar.imgViewFront, ACTION_MOVE, 0.8f, 3 / 12f);
		Host.touch(guitar.imgViewFront, ACTION_MOVE, 0.2f, 3 / 12f);
		Host.assertPlayed("sound/guitar/1.mp3", "sound/guitar/2.mp3");
		Host.touch(guitar.imgViewFront, ACTION_UP, 0.2f, 3 / 12f);
		// After ACTION_UP, a move onto string 2, the string last played, sounds again.
		Host.touch(guitar.imgViewFront, ACTION_MOVE, 0.2f, 3 / 12f);
		Host.assertPlayed("sound/guitar/2.mp3");
	}

	@Test
	public void savedVolumeIsPlayedOnTheNextOpen() throws Exception {
		// Letting go stores progress 3, and the next guitar screen plays at volume 0.3.
		Host.dragVolume(Host.open(GuitarActivity.class).seekBarVolume, 3);
		GuitarActivity guitar = Host.open(GuitarActivity.class);
		Host.touch(guitar.imgViewFront, ACTION_DOWN, 0.2f, 1 / 12f);
		assertEquals(0.3f, shadowOf(Host.assertPlayed("sound/guitar/1.mp3").get(0)).getLeftVolume(), 1e-6);
	}
}
