/*
 * Full-screen guitar screen. A touch on the visible front image is mapped to a sound by reading
 * the pixel color at the same point in a back image, and each of six colors triggers one Guitar
 * play method. A seek bar from 0 to 10 sets the Guitar volume in tenths, clamped to at least 0.1.
 * Its last value is persisted in SharedPreferences so it is restored on the next launch. Around
 * this, the screen loads a banner and an interstitial ad, reports itself to an analytics tracker,
 * and wires a drawer plus dialogs that open web pages or compose emails.
 */
package com.miteren.virtualdrumkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GuitarActivity extends Activity {

	Guitar guitar;
	MediaPlayer m1;
	ImageView imgViewFront, imgViewBack;
	Spinner spinnerMode;
	SeekBar seekBarVolume;
	/**
	 * Last touch position in the front view's pixels. The touch listener writes it just before
	 * getColor reads it.
	 */
	float touchPointX = 0, touchPointY = 0;
	String tag = getClass().getSimpleName();

	private SharedPreferences sharedPreferences;
	/**
	 * Serves both as the SharedPreferences file name and as the key of the stored seek bar value.
	 */
	private String Key_PROGRESS = "key_progress";
	/**
	 * Seek bar progress from 0 to 10. It is loaded in onCreate and updated only when the user lets
	 * go of the bar.
	 */
	private int currentProgress;
	private int newProgressValue;

	/**
	 * Color of the region that last played. A move event plays again only when the color under the
	 * finger differs from this value.
	 */
	int currentColor = 0;
	DrawerLayout drawerLayout;
	ImageView imgSettings, imgSound, imgContactas, imgMoreapp, imgStopadd;
	private InterstitialAd interstitial;
	String[] modeArray = { "Normal" };
	AlertDialog dialog;
	AlertDialog.Builder alert;
	public static String ANALYTICS_MAIN_ACTIVITY = "GuitarActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guitar);

		sharedPreferences = getSharedPreferences(Key_PROGRESS, Context.MODE_PRIVATE);
		// Defaults to 0 on first run. The clamp in the volume step below raises that to 0.1.
		currentProgress = sharedPreferences.getInt(Key_PROGRESS, 0);


		interstitial = new InterstitialAd(this);
		String packageName = "com.miteren.virtualdrumkit";
		if (packageName.equals("com.miteren.virtualdrumkit")) {
			Log.e(tag, "Applic " + packageName);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
			interstitial.loadAd(adRequest);
		} else {
			Log.e("add", "pro no ad, " + packageName);
		}
		// Tracking Analytics
		Tracker t = ((AnalyticsApplication) getApplication())
				.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		t.setScreenName(ANALYTICS_MAIN_ACTIVITY);
		t.send(new HitBuilders.AppViewBuilder().build());
		m1 = new MediaPlayer();
		guitar = new Guitar(getApplicationContext());
		// Uses the same clamp as onProgressChanged. A stored 0 gives max(0,1)/10 = 0.1, and a
		// stored 7 gives 0.7.
		guitar.setVolume(Math.max(currentProgress, 1) / 10f);
		guitar.setPlayMode(Guitar.PLAY_MODE_NORMAL);

		imgViewFront = (ImageView) findViewById(R.id.imgViewFront);
		imgViewBack = (ImageView) findViewById(R.id.imgViewBack);
		imgSound = (ImageView) findViewById(R.id.imgSound);
		seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);
		imgSettings = (ImageView) findViewById(R.id.imgSettings);
		imgContactas = (ImageView) findViewById(R.id.img_Contactas);
		imgMoreapp = (ImageView) findViewById(R.id.img_Moreapp);
		imgStopadd = (ImageView) findViewById(R.id.img_Stopadd);
		seekBarVolume.setProgress(10);
		// The maximum of 10 makes progress map to volume in tenths. The progress set just above is
		// overwritten further down by the stored value.
		seekBarVolume.setMax(10);

		guitar.setPlayMode(Guitar.PLAY_MODE_NORMAL);

		imgSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// drawerLayout is assigned later in onCreate. This code runs only on a click, by
				// which time the field is set.
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		});

		imgMoreapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps-vendor.example/m/allapps.html"));
				startActivity(webIntent);
			}
		});
		imgStopadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alert = new AlertDialog.Builder(GuitarActivity.this);
				alert.setTitle("Remove Ads");

				alert.setIcon(R.drawable.icon);

				alert.setMessage("Upgrade to Premium!\n" + "If you want to get rid of ads please consider purchasing premium version of Virtual Drum Kit Pro\n" + "Will you like to purchase Pro version now");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://apps-vendor.example/m/VirtualDrumKitPro.html"));
						startActivity(browserIntent);
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
				dialog = alert.show();
			}
		});

		imgContactas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final CharSequence[] itemlist = { "Ask for Help", "Feedback", "Suggestion", "Share your Love" };
				AlertDialog.Builder builder = new AlertDialog.Builder(GuitarActivity.this);
				builder.setTitle("Email to us");
				// The item index chooses the recipient and subject handed to EmailTasks.email.
				builder.setItems(itemlist, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							EmailTasks.email(GuitarActivity.this, "help@apps-vendor.example", "Need Help");
							break;
						case 1:
							EmailTasks.email(GuitarActivity.this, "feedback@apps-vendor.example", "User Feedback");
							break;
						case 2:
							EmailTasks.email(GuitarActivity.this, "suggestion@apps-vendor.example", "Suggestion");
							break;
						case 3:
							EmailTasks.email(GuitarActivity.this, "love@apps-vendor.example", "Sharing my Love");
						default:
							break;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.setCancelable(true);
				alert.show();
			}
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The interstitial is shown through displayInterstitial as soon as it finishes loading.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		// Restores the saved position before the change listener is attached, so this call does
		// not reach onProgressChanged. The Guitar volume was already set from the same value
		// earlier.
		seekBarVolume.setProgress(currentProgress);

		seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saves only when the finger leaves the bar, so a drag writes preferences once.
				// commit writes synchronously.
				newProgressValue = seekBar.getProgress();
				currentProgress = newProgressValue;
				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putInt(Key_PROGRESS, newProgressValue);
				editor.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 is raised to 1 so the guitar never goes fully silent. For example, 0
				// gives 0.1, 5 gives 0.5 and 10 gives 1.0.
				progress = progress < 1 ? 1 : progress;
				guitar.setVolume(((float) progress) / 10);
				Log.d(tag, "Volume : " + guitar.getVolume());
			}
		});

		imgViewFront.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// get the pointer index
				int index = event.getActionIndex();

				// get the pointer Id
				event.getPointerId(index);

				int color;

				switch (event.getActionMasked()) {

				// An extra finger going down plays like the first one. Because each sound has its
				// own player, two sounds can ring together.
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN:
					touchPointX = event.getX(index);
					touchPointY = event.getY(index);
					color = getColor();
					currentColor = color;
					playGuitar(currentColor);

					break;
				case MotionEvent.ACTION_UP:
					// Clears the last color so that a later gesture is not compared against this
					// one.
					currentColor = 0;
					break;
				// Sliding across regions plays each new region once. Moving within one region
				// replays nothing.
				case MotionEvent.ACTION_MOVE:

					touchPointX = event.getX(index);
					touchPointY = event.getY(index);
					color = getColor();
					if (color != currentColor) {
						currentColor = color;
						playGuitar(currentColor);
					}

					break;
				}

				// Returning true consumes the DOWN event, so the view keeps receiving the MOVE and
				// UP events of the same gesture.
				return true;
			}
		});
	}

	public void displayInterstitial() {
		// isLoaded ensures show is called only when an ad is ready.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Reads the pixel under the last touch point from the back image's drawing cache, using the
	 * front view's coordinates unchanged. If the cache is missing or the point lies outside it,
	 * the exception is logged and black is returned. Black matches none of the six colors in
	 * playGuitar, so nothing plays.
	 */
	public int getColor() {
		imgViewBack.setDrawingCacheEnabled(true);
		int touchColor = Color.BLACK;
		try {
			touchColor = imgViewBack.getDrawingCache().getPixel((int) touchPointX, (int) touchPointY);
		} catch (Exception e) {
			Log.d(tag, "Error in getting touchColor: " + e.getMessage());
		}

		return touchColor;
	}

	/**
	 * Compares the pixel exactly against six fixed colors, one per sound. At most one test can
	 * match, and any other color plays nothing.
	 */
	public void playGuitar(int color) {
		if (color == Color.parseColor("#00ffff")) {
			Log.d(tag, "1");
			guitar.playMP1();
		}

		if (color == Color.parseColor("#2b5000")) {
			Log.d(tag, "2");
			guitar.playMP2();
		}

		if (color == Color.parseColor("#ff4f00")) {
			Log.d(tag, "3");
			guitar.playMP3();
		}

		if (color == Color.parseColor("#ffff00")) {
			Log.d(tag, "4");
			guitar.playMP4();
		}

		if (color == Color.parseColor("#00ff09")) {
			Log.d(tag, "5");
			guitar.playMP5();
		}

		if (color == Color.parseColor("#0056ff")) {
			Log.d(tag, "6");
			guitar.playMP6();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player created in onCreate.
		m1.release();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The start and stop reports let the analytics library track when this screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
