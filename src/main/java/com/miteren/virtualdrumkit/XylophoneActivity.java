/*
 * Runs the xylophone screen, which has a full-screen picture of the bars, a settings drawer with a
 * volume slider and a radio group for the sound set, banner and interstitial ads, analytics, and
 * contact and upgrade dialogs. A touch on the front picture becomes a note: the code reads the
 * pixel at the same coordinates in a hidden colour map (imgViewBack) and matches that colour to
 * one of eight notes, which a Xylophone instance plays. The chosen radio position and the volume
 * progress are kept in two SharedPreferences files. onCreate restores both before their listeners
 * are attached, so restoring writes nothing back. The touch listener, getColor and playXylophone
 * share the fields touchPointX, touchPointY and currentColor.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class XylophoneActivity extends Activity {

    /**
     * imgViewFront shows the bars and receives touches; imgViewBack holds the colour map that
     * getColor samples.
     */
    ImageView imgViewFront, imgViewBack, imgSound, imgSettings, imgContactas, imgMoreapp, imgStopadd;
    SeekBar seekBarVolume;
    RadioGroup radioMode;
    RadioButton normal, acoustic, metal, wooden;
    DrawerLayout drawerLayout;
    Spinner spinnerMode;
    MediaPlayer m1, m2, m3;
    Xylophone xylophone;
    /**
     * Last touch position in imgViewFront's coordinates. The touch listener sets it just before
     * getColor reads it, since getColor takes no arguments.
     */
    float touchPointX = 0, touchPointY = 0;
    AlertDialog.Builder alert;
    AlertDialog dialog;
    private InterstitialAd interstitial;
    String tag = this.getClass().getSimpleName();
    String myMp3Name = "accoustic/1.mp3";
    /**
     * Colour of the bar last played in the current gesture. TRANSPARENT means none, and it equals
     * none of the eight key colours.
     */
    int currentColor = Color.TRANSPARENT;
    /**
     * Stores the position of the checked child in radioMode, in the MY_SHARED_PREF file, under a
     * key of its own beside the drum's. The default is 0 when nothing has been stored.
     */
    final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_XYLOPHONE_RADIO_BUTTON_INDEX";
    /**
     * Preferences file named by Key_PROGRESS, kept apart from MY_SHARED_PREF and holding only the
     * volume progress.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Serves as both the file name and the key of the stored volume.
     */
    private String Key_PROGRESS = "key_progress";
    /**
     * Slider progress from 0 to 10. currentProgress is loaded at start and updated whenever a drag
     * ends.
     */
    private int currentProgress, newProgressValue;
    String[] modeArray = new String[]{
            "Normal",
            "Acoustic",
            "Metal",
            "Wooden",
    };

    /**
     * Screen name sent with the analytics hit in onCreate.
     */
    public static String ANALYTICS_MAIN_ACTIVITY = "XylophoneActivity";

    /**
     * Builds the screen in a fixed order: window flags, layout, stored settings, ads and
     * analytics, the Xylophone, view lookups, listeners, and then the restored mode and volume.
     * The stored radio position and volume are applied before their listeners exist, so nothing is
     * saved during the restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xylophone);

        // Position of the radio child saved by the mode listener. The default 0 selects the normal
        // set in setPrefrence.
        SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        int savedIndex = pref.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
        sharedPreferences = getSharedPreferences(Key_PROGRESS, Context.MODE_PRIVATE);
        // 0 when no volume has been saved yet.
        currentProgress = sharedPreferences.getInt(Key_PROGRESS, 0);

        interstitial = new InterstitialAd(this);

        String packageName = "com.miteren.virtualdrumkit";

        if (packageName.equals("com.miteren.virtualdrumkit")) {
                Log.e(tag, "Applic " + packageName);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                final AdView adView = (AdView) findViewById(R.id.adView);
                // The banner and the interstitial share one request, which marks the emulator as a
                // test device.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                adView.loadAd(adRequest);
                interstitial.loadAd(adRequest);

        } else {
            Log.e("add", "pro no ad, " + packageName);
        }


        // The cast requires the app's application class to be AnalyticsApplication; any other
        // class makes it throw ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(ANALYTICS_MAIN_ACTIVITY);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        m1 = new MediaPlayer();
        xylophone = new Xylophone(getApplicationContext());
        // Maps progress 0 to 10 onto volume 0.1 to 1.0, with 0 raised to 1 so the instrument is
        // never silent. For example, 0 gives 0.1 and 7 gives 0.7.
        xylophone.setVolume(Math.max(currentProgress, 1) / 10F);
        // setPrefrence near the end of onCreate replaces this with the stored mode.
        xylophone.setPlayMode(Xylophone.PLAY_MODE_ACCOUSTIC);

        imgViewFront = (ImageView) findViewById(R.id.imgViewFront);
        imgViewBack = (ImageView) findViewById(R.id.imgViewBack);

        imgSound = (ImageView) findViewById(R.id.imgSound);
        imgSettings = (ImageView) findViewById(R.id.imgSettings);
        imgContactas = (ImageView) findViewById(R.id.img_Contactas);
        imgMoreapp = (ImageView) findViewById(R.id.img_Moreapp);
        imgStopadd = (ImageView) findViewById(R.id.img_Stopadd);

        seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);
        seekBarVolume.setProgress(10);
        // A maximum of 10 matches the tenths used for volume.
        seekBarVolume.setMax(10);

        radioMode = (RadioGroup) findViewById(R.id.radioMusic);
        normal = (RadioButton) findViewById(R.id.radionNormal);
        acoustic = (RadioButton) findViewById(R.id.radioAcoustic);
        metal = (RadioButton) findViewById(R.id.radioMetal);
        wooden = (RadioButton) findViewById(R.id.radioWooden);

        // Needs radioMode found above. It runs before the change listener is attached, so checking
        // the saved button neither saves anything nor changes the mode.
        LoadPreferences();

        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // drawerLayout is assigned further down in onCreate, and no click can arrive
                // before onCreate returns.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        imgContactas.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                // Item positions 0 to 3 select the case in the
                                                // switch below, so reordering this list changes
                                                // which recipient and subject each item uses.
                                                final CharSequence[] itemlist = { "Ask for Help",
                                                        "Feedback", "Suggestion", "Share your Love" };
                                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                                        XylophoneActivity.this);
                                                builder.setTitle("Email to us");
                                                builder.setItems(itemlist,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                switch (which) {
                                                                    case 0:
                                                                        // Each case passes EmailTasks.email the activity, a
                                                                        // recipient and a subject line.
                                                                        EmailTasks
                                                                                .email(XylophoneActivity.this,
                                                                                        "help@drumapps.example",
                                                                                        "Need Help");

                                                                        break;
                                                                    case 1:
                                                                        EmailTasks
                                                                                .email(XylophoneActivity.this,
                                                                                        "feedback@drumapps.example",
                                                                                        "User Feedback");

                                                                        break;
                                                                    case 2:
                                                                        EmailTasks
                                                                                .email(XylophoneActivity.this,
                                                                                        "suggestion@drumapps.example",
                                                                                        "Suggestion");
                                                                        break;
                                                                    case 3:
                                                                        EmailTasks.email(XylophoneActivity.this,
                                                                                "love@drumapps.example", "Sharing my Love");
                                                                        break;

                                                                }
                                                            }
                                                        });
                                                AlertDialog alert = builder.create();
                                                // The back button closes the list without choosing
                                                // an item.
                                                alert.setCancelable(true);
                                                alert.show();

                                            }
                                        }
        );

        imgMoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the apps page in whatever app handles web links; startActivity throws
                // ActivityNotFoundException if no app does.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.drumapps.example/m/allapps.html"));
                startActivity(i);

            }
        });

        imgStopadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder is kept in the field alert and the shown dialog in the field dialog.
                alert = new AlertDialog.Builder(XylophoneActivity.this);
                alert.setTitle("Remove Ads");
                alert.setIcon(R.drawable.icon);
                alert.setMessage("Upgrade to Premium!\n" +
                        "If you want to get rid of ads please consider purchasing premium version of Virtual Drum Kit Pro\n" +
                        "Will you like to purchase Pro version now");
                // OK opens the upgrade page through a view intent.
                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://drumapps.example/m/VirtualDrumKitPro.html"));
                                startActivity(browserIntent);

                            }
                        });
                // Cancel has no action of its own; pressing the button dismisses the dialog.
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });

                dialog = alert.show();

            }


        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Shows the interstitial as soon as loading finishes, through displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        radioMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton checkedRadioButton = (RadioButton) radioMode.findViewById(checkedId);
                // Stores the child's position, not a Xylophone mode constant; setPrefrence turns
                // the position back into a mode on the next start.
                int checkedIndex = radioMode.indexOfChild(checkedRadioButton);
                SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);

                // Any id other than the normal, metal and wooden buttons, the acoustic button
                // included, falls to the last branch, which selects the acoustic sound and image.
                if (checkedId == R.id.radionNormal) {
                    imgViewFront.setImageResource(R.drawable.xylophonefront);
                    xylophone.setPlayMode(xylophone.PLAY_MODE_NORMAL);

                } else if (checkedId == R.id.radioMetal) {
                    imgViewFront.setImageResource(R.drawable.xylophonefront_metal);
                    xylophone.setPlayMode(xylophone.PLAY_MODE_METAL);
                } else if (checkedId == R.id.radioWooden) {
                    imgViewFront.setImageResource(R.drawable.xylophonefront_bamboo);
                    xylophone.setPlayMode(xylophone.PLAY_MODE_WOODEN);
                } else {
                    imgViewFront.setImageResource(R.drawable.xylophonefront_pipe);
                    xylophone.setPlayMode(xylophone.PLAY_MODE_ACCOUSTIC);
                }
                SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);
            }
        });

        // Applies the stored mode and front image directly, because the button was checked in
        // LoadPreferences before the listener existed.
        setPrefrence(savedIndex);

        // Set before the listener is attached, so restoring the slider does not call
        // onProgressChanged. The volume was already set from the same value.
        seekBarVolume.setProgress(currentProgress);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1, so 0 and 1 both give volume 0.1, while 10 gives 1.0.
                int _progress = progress < 1 ? 1 : progress;
                xylophone.setVolume(_progress / 10F);
                Log.d(tag, "Volume : " + xylophone.getVolume());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when a drag ends, so the stored value is the position the user let go
                // at. commit writes before it returns.
                newProgressValue = seekBar.getProgress();
                currentProgress = newProgressValue;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(Key_PROGRESS, newProgressValue);
                editor.commit();
            }
        });

        imgViewFront.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // For ACTION_DOWN and ACTION_POINTER_DOWN this is the finger that just went down.
                // For ACTION_MOVE it is 0, so slides follow the first pointer only.
                int pointerIndex = event.getActionIndex();
                event.getPointerId(pointerIndex);

                int action = event.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The position is read in imgViewFront's coordinates and used unchanged as
                        // a pixel position in imgViewBack, so the two views must line up pixel for
                        // pixel.
                        touchPointX = event.getX(pointerIndex);
                        touchPointY = event.getY(pointerIndex);
                        // A new finger always plays its bar, even when it is the bar last played.
                        int touchColor = getColor();
                        currentColor = touchColor;
                        playXylophone(touchColor);
                        break;

                    // A slide plays a bar only when it crosses onto a different colour, so moving
                    // within one bar sounds it once.
                    case MotionEvent.ACTION_MOVE:
                        touchPointX = event.getX(pointerIndex);
                        touchPointY = event.getY(pointerIndex);
                        touchColor = getColor();
                        // only play again when the finger slides onto another bar
                        if (touchColor != currentColor) {
                            currentColor = touchColor;
                            playXylophone(touchColor);
                        }
                        break;
                    // Lifting one finger of several leaves currentColor as it was.
                    case MotionEvent.ACTION_POINTER_UP:
                        break;

                    case MotionEvent.ACTION_UP:
                        // Cleared when the last finger lifts, ending the gesture.
                        currentColor = Color.TRANSPARENT;
                        break;
                }
                // Returning true claims the gesture, so the view keeps receiving the MOVE and UP
                // events for it.
                return true;
            }
        });
    }

    /**
     * Maps a stored radio position to an image and a mode: 0 gives normal, 1 acoustic, 2 metal,
     * and any other value wooden. This order must match the child order of radioMode in the
     * layout, or the restored mode will disagree with the checked button.
     */
    private void setPrefrence(int index) {
        if (index == 0) {
            imgViewFront.setImageResource(R.drawable.xylophonefront);
            xylophone.setPlayMode(xylophone.PLAY_MODE_NORMAL);
        } else if (index == 1) {
            imgViewFront.setImageResource(R.drawable.xylophonefront_pipe);
            xylophone.setPlayMode(xylophone.PLAY_MODE_ACCOUSTIC);
        } else if (index == 2) {
            imgViewFront.setImageResource(R.drawable.xylophonefront_metal);
            xylophone.setPlayMode(xylophone.PLAY_MODE_METAL);
        } else {
            imgViewFront.setImageResource(R.drawable.xylophonefront_bamboo);
            xylophone.setPlayMode(xylophone.PLAY_MODE_WOODEN);
        }

    }

    /**
     * Writes one int into MY_SHARED_PREF; commit blocks until the value is written.
     */
    private void SavePreferences(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Checks the radio child at the saved position. The stored value must be a valid child index,
     * because getChildAt returns null for any other and setChecked would then throw.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
        int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
        RadioButton savedCheckedRadioButton = (RadioButton) radioMode.getChildAt(savedRadioIndex);
        savedCheckedRadioButton.setChecked(true);
    }

    /**
     * Does nothing while the ad is still loading; the load listener calls this again once loading
     * finishes.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    // Reads the colour of the hidden key map under the touch point
    public int getColor() {

        // The drawing cache is a bitmap of imgViewBack as drawn, so its pixels are in the view's
        // own coordinates rather than those of the source image.
        imgViewBack.setDrawingCacheEnabled(true);
        // Returned when sampling fails. It equals none of the eight key colours, so nothing plays.
        int pixel = Color.BLACK;
        try {
            // A touch outside imgViewBack's bounds, such as a finger dragged off the edge to a
            // negative X, makes getPixel throw; a null cache throws too. The catch below handles
            // both.
            pixel = imgViewBack.getDrawingCache().getPixel((int) touchPointX, (int) touchPointY);
        } catch (Exception e) {
            Log.d(tag, "Error in getting touchColor: " + e.getMessage());
        }

        return pixel;
    }

    /**
     * Compares the sampled colour with eight fixed colours, one per note, in order from 1 to 8.
     * The colours all differ, so at most one note plays per call. parseColor of a six-digit
     * "#rrggbb" string gives full alpha, so only fully opaque map pixels can match, and a blended
     * edge pixel plays nothing.
     */
    public void playXylophone(int touchColor) {

        if (touchColor == Color.parseColor("#00ffff")) {
            Log.d(tag, "1");
            xylophone.playMP1();
        }
        if (touchColor == Color.parseColor("#2b5000")) {
            Log.d(tag, "2");
            xylophone.playMP2();
        }
        if (touchColor == Color.parseColor("#ff4f00")) {
            Log.d(tag, "3");
            xylophone.playMP3();
        }
        if (touchColor == Color.parseColor("#ff0096")) {
            Log.d(tag, "4");
            xylophone.playMP4();
        }
        if (touchColor == Color.parseColor("#ffff00")) {
            Log.d(tag, "5");
            xylophone.playMP5();
        }
        if (touchColor == Color.parseColor("#00ff09")) {
            Log.d(tag, "6");
            xylophone.playMP6();
        }
        if (touchColor == Color.parseColor("#0056ff")) {
            Log.d(tag, "7");
            xylophone.playMP7();
        }
        if (touchColor == Color.parseColor("#ff0d00")) {
            Log.d(tag, "8");
            xylophone.playMP8();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player m1 that onCreate created.
        m1.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics tracking for this activity; onStop sends the matching
        // reportActivityStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
