/*
 * Start menu. Three images each open one instrument screen (drum, guitar or xylophone) with an
 * explicit intent, and the back key is replaced by a confirmation dialog. The menu is not finished
 * when an instrument opens, so it stays on the back stack and returning from an instrument lands
 * here again.
 */
package com.miteren.virtualdrumkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends Activity {

	ImageView imgViewDrum, imgViewGuitar, imgViewXylo;
	String tag = getClass().getSimpleName();

	/**
	 * super is not called, so the default back behaviour of finishing the activity does not
	 * happen. The activity closes only through the YES button in backButtonHandler.
	 */
	@Override
	public void onBackPressed() {
		backButtonHandler();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		imgViewDrum = (ImageView) findViewById(R.id.imgViewFrontD);
		imgViewGuitar = (ImageView) findViewById(R.id.imgViewFrontG);
		imgViewXylo = (ImageView) findViewById(R.id.imgViewFrontX);

		// Each image starts its activity on top of this one.
		imgViewDrum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent drumIntent = new Intent(MainActivity.this, DrumActivity.class);
				startActivity(drumIntent);

			}
		});
		imgViewGuitar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent guitarIntent = new Intent(MainActivity.this, GuitarActivity.class);
				startActivity(guitarIntent);
			}
		});

		imgViewXylo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent xyloIntent = new Intent(MainActivity.this, XylophoneActivity.class);
				startActivity(xyloIntent);

			}
		});
	}

	/**
	 * Builds and shows a new dialog on every back press. YES finishes this activity, while NO only
	 * dismisses the dialog and leaves the menu open.
	 */
	public void backButtonHandler() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
		alertDialog.setTitle("Exit Virtual Drum Kit");
		alertDialog.setMessage("Do you want's to exit the application?");
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				MainActivity.this.finish();
			}
		});
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

}
