// Stand-in for the ad network's listener: there is no ad network here. Only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
