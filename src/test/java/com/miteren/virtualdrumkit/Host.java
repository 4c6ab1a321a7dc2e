package com.miteren.virtualdrumkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a device does by itself: Robolectric's media player is told how to play
 * the app's assets, and the package manager gets the manifest's icon.
 */
final class Host {

	/** Every media player made since setUp, in order. */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	static void setUp() {
		players.clear();
		// An asset is known by its start offset inside the resource package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
				app.getDrawable(R.drawable.icon));
	}

	/** Opens a screen to resumed and forgets the players it made on the way. */
	static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.setupActivity(screen);
		players.clear();
		return activity;
	}

	/** Clicks a button of the latest dialog and checks that the click closed it. */
	static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	static DataSource asset(String path) throws IOException {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(path);
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	/**
	 * Asserts that the players made since the last check hold these assets, in order, and are
	 * started; hands them back.
	 */
	static List<MediaPlayer> assertPlayed(String... assets) throws IOException {
		List<MediaPlayer> played = new ArrayList<MediaPlayer>(players);
		players.clear();
		assertEquals(assets.length, played.size());
		for (int i = 0; i < assets.length; i++) {
			assertEquals(asset(assets[i]), shadowOf(played.get(i)).getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(i)).getState());
		}
		return played;
	}

	/** Dispatches a one-finger event at a point given as fractions of the view's size. */
	static void touch(View view, int action, float fx, float fy) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fx * view.getWidth(), fy * view.getHeight(), 0));
	}

	/** Drags a volume bar to this progress and lets go, which saves it. */
	static void dragVolume(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
