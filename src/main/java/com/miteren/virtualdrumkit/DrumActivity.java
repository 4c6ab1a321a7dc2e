/*
 * Full-screen drum screen: a touch on the visible kit image is matched to a pixel at the same
 * point in a hidden colour-coded image, and each of eight colours plays one piece on a Drum. The
 * kit style (rock, classic or pop) comes from a radio group whose index is saved in preferences
 * and restored at start. The volume comes from a 0–10 seek bar, mapped to 0.1–1.0 and stored in a
 * separate preferences file. onCreate wires everything together: side buttons open a drawer, an
 * email menu, a web page and an upgrade dialog, and it also sets up banner and interstitial ads
 * and an analytics screen view.
 */
package com.miteren.virtualdrumkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DrumActivity extends Activity  {

	public static String ANALYTICS_MAIN_ACTIVITY = "DrumActivity";
	Drum drum;
	/**
	 * playSound replaces m on every call and onDestroy releases it, so m must stay non-null until
	 * then.
	 */
	MediaPlayer m, m2, m3;
	/**
	 * After onCreate this points at the file named by Key_PROGRESS, not MY_SHARED_PREF, and the
	 * seek bar listener writes the volume there.
	 */
	private SharedPreferences sharedPreferences;
	RadioGroup radioMode;
	RadioButton rock;
	RadioButton classic;
	RadioButton soft;
	ImageView imgViewFront, imgViewBack,imgSound,imgContactas,imgStopadd,imgMoreapp,imgSettings;
	
	Spinner spinnerMode;
	SeekBar seekBarVolume;
	/**
	 * Position of the latest finger down, in pixels relative to imgViewFront; getColor reads
	 * these, so they must be set before it is called.
	 */
	float touchPointX = 0;
	float touchPointY = 0;
	String tag="DrumActivity";
	/**
	 * Asset file name under sound/ that playSound loads.
	 */
	String myMp3Name = "base drum.mp3";
	String[] modeArray = {"Rock", "Classic", "soft"};
	private InterstitialAd interstitial;
	AlertDialog dialog;
	AlertDialog.Builder alert;
	private int newProgressValue;
	DrawerLayout drawerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.activity_drum);
		
		sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		// The style index lives in MY_SHARED_PREF; the key fields used here are declared below
		// onCreate, but as instance initializers they already hold their values.
		int		savedIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);

		// The field is switched to a second preferences file named after the progress key and
		// stays there, so onStopTrackingTouch saves into the same file that is read here.
		sharedPreferences = getSharedPreferences(Key_PROGRESS, MODE_PRIVATE);
		currentProgress=sharedPreferences.getInt(Key_PROGRESS, 0);
		

		m = new MediaPlayer();
		drum = new Drum(getApplicationContext());
		// Maps stored progress 0–10 to volume 0.1–1.0, raising 0 to 1 so the kit is never silent;
		// for example, progress 7 gives 0.7.
		drum.setVolume(Math.max(currentProgress, 1) / 10f);
		// Default only; setPrefrence replaces it once the saved index is applied.
		drum.setPlayMode(Drum.PLAY_MODE_ROCK);

		imgViewFront = (ImageView) findViewById(R.id.imgViewFront);
		imgViewBack = (ImageView) findViewById(R.id.imgViewBack);
		imgSound=(ImageView)findViewById(R.id.imgSound);
		imgContactas=(ImageView)findViewById(R.id.img_Contactas);
		imgMoreapp=(ImageView)findViewById(R.id.img_Moreapp);
		imgStopadd=(ImageView)findViewById(R.id.img_Stopadd);
		imgSettings=(ImageView)findViewById(R.id.imgSettings);
		
		// Create an ad.
		interstitial = new InterstitialAd(this);

		String applicationId = "com.miteren.virtualdrumkit";
		if(applicationId.equals("com.miteren.virtualdrumkit"))
		{
			Log.e(tag, "Applic "+ applicationId);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest;
			// The same request feeds both the banner and the interstitial, with the emulator
			// registered as a test device.
			adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
			// Load ads into Interstitial Ads
			interstitial.loadAd(adRequest);
			
		}
		else
		{
			Log.e("add", "pro no ad, " + applicationId);
		}
		


		
		// Get tracker.
		Tracker t = ((AnalyticsApplication) this.getApplication()).getTracker(
				AnalyticsApplication.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName(ANALYTICS_MAIN_ACTIVITY);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		imgSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// drawerLayout is assigned near the end of onCreate, which has finished before any
				// click can arrive.
				drawerLayout.openDrawer(Gravity.LEFT);
				
			}
		});
		imgContactas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   final CharSequence[] 
				       itemlist = {"Ask for Help","Feedback","Suggestion","Share your Love"};

				   AlertDialog.Builder builder = new AlertDialog.Builder(DrumActivity.this);
				   builder.setTitle("Email to us");
				   // which follows the order of itemlist, so reordering the labels requires
				   // reordering the cases.
				   builder.setItems(itemlist, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int which) {
				           switch (which) {
				           
				           case 0:
				   				  // The three-argument email builds both subject and body from
				   				  // this prefix plus app and device details.
				   				  EmailTasks.email(DrumActivity.this, "help@app-maker.example", "Need Help");
				               break;

				           case 1:
				   				 EmailTasks.email(DrumActivity.this, "feedback@app-maker.example", "User Feedback");
				               break;
				           case 2:
				   			   EmailTasks.email(DrumActivity.this, "suggestion@app-maker.example", "Suggestion");
				               break;
				           case 3:
				   				 EmailTasks.email(DrumActivity.this, "love@app-maker.example", "Sharing my Love");
				               break;
				           }
				       }
				   });

				   AlertDialog alert = builder.create();
				   alert.setCancelable(true);
				   alert.show();

				
			}
		});
		
		imgMoreapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-maker.example/m/allapps.html"));
	              startActivity(webIntent);

				
			}
		});
		
		imgStopadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				


			    // alert and dialog are fields, so each click replaces the previous builder and
			    // dialog reference.
			    alert = new AlertDialog.Builder(DrumActivity.this);
			    alert.setTitle("Remove Ads");
			    alert.setIcon(R.drawable.icon);
			    alert.setMessage("Upgrade to Premium!\nIf you want to get rid of ads please consider purchasing premium version of Virtual Drum Kit Pro\nWill you like to purchase Pro version now");
			    alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) 
			        {
			        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-maker.example/m/VirtualDrumKitPro.html"));
			    		startActivity(browserIntent);
			        }
			        });
			    alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			            // Canceled.
			        }
			        });
			    dialog = alert.show();
			}
		});
		
		seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);
		seekBarVolume.setProgress(10);
		// With max 10, progress runs 0–10, matching the /10f volume scale used elsewhere.
		seekBarVolume.setMax(10);

		radioMode = (RadioGroup) findViewById(R.id.radioMusic);
		rock = (RadioButton) findViewById(R.id.radioRock);
		classic = (RadioButton) findViewById(R.id.radioClassic);

		soft = (RadioButton) findViewById(R.id.radioSoft);

		// This checks the saved button before the listener is attached, so it neither saves nor
		// changes the mode; setPrefrence does that part below.
		LoadPreferences();

		radioMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = (RadioButton) radioMode
						.findViewById(checkedId);
				// The position, not the view id, is stored because LoadPreferences restores by
				// child position.
				int currentIdx = radioMode.indexOfChild(checkedRadioButton);
				SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, currentIdx);
				// Any id other than rock or classic falls to the pop branch, which matches
				// setPrefrence, where every index other than 0 or 1 means pop.
				if (checkedId == R.id.radioRock) {
					imgViewFront.setImageResource(R.drawable.drumfront);
					drum.setPlayMode(Drum.PLAY_MODE_ROCK);

				} else if (checkedId == R.id.radioClassic) {
					imgViewFront.setImageResource(R.drawable.drumfront2);
					drum.setPlayMode(Drum.PLAY_MODE_CLASSIC);
				} else {
					imgViewFront.setImageResource(R.drawable.drumfront3);
					drum.setPlayMode(Drum.PLAY_MODE_POP);
				}

				SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, currentIdx);
			}
		});

		setPrefrence(savedIndex);
		

		// Applied before the listener is attached, so it triggers no save. drum.volume already
		// follows it from the start of onCreate.
		seekBarVolume.setProgress(currentProgress);
		
		
		seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saving only when the drag ends avoids a preference write on every step;
				// onProgressChanged already updates the volume live.
				newProgressValue = seekBar.getProgress();
				currentProgress = newProgressValue;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				   editor.putInt(Key_PROGRESS, newProgressValue);
				   editor.commit();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is clamped to 1, so the lowest volume is 0.1, the same as in
				// onCreate.
				if (progress < 1) {
					progress = 1;
				}
				drum.volume = progress / 10f;
				Log.d(tag, "Volume : " + drum.getVolume());

			}
		});

      

	    imgViewFront.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
		            // getActionIndex picks the finger that just went down, so with
		            // ACTION_POINTER_DOWN each extra finger hits its own drum.
		            final int pointerIndex = event.getActionIndex();
		            
		            final int pointerId = event.getPointerId(pointerIndex);
		            final int maskedAction =  event.getActionMasked();

		            switch (maskedAction) {

		                case MotionEvent.ACTION_DOWN:
		                case MotionEvent.ACTION_POINTER_DOWN: {
		                    
		                	  touchPointX = event.getX(pointerIndex);
				      		  touchPointY = event.getY(pointerIndex);
		                    // The colour at this point in the back image tells which piece was
		                    // hit; the lookup only lines up if the back image has the same size
		                    // and position as the front one.
		                    final int touchColor = getColor();

		            		// Colours are compared exactly and no two checks share one, so at most
		            		// one piece plays per touch, and the black that getColor returns on
		            		// error plays nothing.
		            		if(touchColor==Color.parseColor("#00FF00"))
		                	{
		            		Log.d(tag, "left cymbal");
		                	drum.playLeftCymbal();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#FF0000"))
		                	{
		            		Log.d(tag, "snare");
		                	drum.playSnare();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#00FFFF"))
		                	{
		            	    Log.d(tag, "left tom");
		                	drum.playLeftTom();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#0000FF"))
		                	{
		            		Log.d(tag, "mid tom");
		                	drum.playMidTom();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#FFFF00"))
		                	{
		            		Log.d(tag, "right cymbal");
		                	drum.playRightCymbal();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#ED145B"))
		                	{
		            	    Log.d(tag, "high hat");
		                	drum.playHighHat();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#4B0049"))
		                	{
		            	    Log.d(tag, "base drum");
		                	drum.playBaseDrum();	
		                	}
		            		
		            		if(touchColor==Color.parseColor("#790000"))
		                	{
		            		Log.d(tag, "low tom");
		                	drum.playLowTom();	
		                	}
		               
		                    break;
		                }
		              
		            }

		            // Returning true consumes ACTION_DOWN, so the view keeps receiving the later
		            // pointer events of the gesture.
		            return true;
		
			}
			});
		
		
	    drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
	    
	    // The interstitial is shown as soon as it finishes loading.
	    interstitial.setAdListener(new AdListener() {
		     
			public void onAdLoaded() {
				      
				displayInterstitial(); 
			}  
			   });
	 
	}

	private final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	private String Key_PROGRESS="key_progress";
	private int currentProgress;

	/**
	 * Applies style index 0 as rock, 1 as classic and anything else as pop, setting both the front
	 * image and the Drum mode.
	 */
	private void setPrefrence(int savedIndex) {

		if (savedIndex == 0) {
			imgViewFront.setImageResource(R.drawable.drumfront);
			drum.setPlayMode(Drum.PLAY_MODE_ROCK);
		} else if (savedIndex == 1) {
			imgViewFront.setImageResource(R.drawable.drumfront2);
			drum.setPlayMode(Drum.PLAY_MODE_CLASSIC);
		} else {
			imgViewFront.setImageResource(R.drawable.drumfront3);
			drum.setPlayMode(Drum.PLAY_MODE_POP);
		}

	}

	
	/**
	 * Always writes into MY_SHARED_PREF whatever the field sharedPreferences points at; commit
	 * writes synchronously.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Checks the radio child at the stored position, which follows the layout's child order; with
	 * nothing stored it uses position 0.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		int savedRadioIndex = sharedPreferences.getInt(
				KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		RadioButton savedCheckedRadioButton = (RadioButton) radioMode
				.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
	}
	
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }
	}

	/**
	 * Reads the pixel under the last touch from the back view's drawing cache; a point outside the
	 * cached bitmap makes getPixel throw, and the catch then leaves Color.BLACK as the result.
	 */
	public int getColor() {
		imgViewBack.setDrawingCacheEnabled(true);
        int touchColor = Color.BLACK;
        try {
       touchColor=imgViewBack.getDrawingCache().getPixel((int) touchPointX, (int) touchPointY);
        } catch (Exception e) {
            Log.d(tag, "Error in getting touchColor: " + e.getMessage());
        }
        
		return touchColor;

	}

	
    
    /**
     * Releases the previous player and builds a fresh one from the asset on each call, preparing
     * synchronously so start can follow directly; any failure is logged and shown as a toast
     * instead of being thrown.
     */
    public void playSound() {

		try {
			if (m.isPlaying()) {
				m.stop();
				m.reset();
				m.release();

			}
			m.release();
			m = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = getAssets().openFd("sound/" + myMp3Name);
			m.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			m.prepare();
			m.setVolume(1f, 1f);
			m.setLooping(false);
			m.start();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "error : " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
			Log.d(tag, String.valueOf(e.getMessage()));
		}

	}

	

	/**
	 * Returns true when each of red, green and blue differs by no more than tolerance; alpha is
	 * ignored. For example, 0xFF0000 against 0xF00A00 with tolerance 16 gives differences of 15,
	 * 10 and 0, so it matches; with tolerance 12 it fails on red.
	 */
	public boolean closeMatch(int color1, int color2, int tolerance) {
		if ((Math.abs(Color.red(color1) - Color.red(color2)) > tolerance)
				|| (Math.abs(Color.green(color1) - Color.green(color2)) > tolerance)
				|| (Math.abs(Color.blue(color1) - Color.blue(color2)) > tolerance))
			return false;

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stop the song
		m.stop();
		m.reset();
		m.release();
		// m is null from here on, so nothing may use the player after onDestroy.
		m = null;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics can measure the time the screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    
}
