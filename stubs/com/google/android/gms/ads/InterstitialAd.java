// Stand-in for the ad service's interstitial: it loads at once and closes once shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	String mAdUnitId;
	AdListener mListener;
	boolean mLoaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "loaded: " + mAdUnitId);
		mLoaded = true;
		// The listener is called at once on the caller's thread, whereas the real interstitial
		// loads in the background; a missing listener throws NullPointerException here.
		mListener.onAdLoaded();
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			Log.i("InterstitialAd", "shown, then closed");
			// Closes as soon as it is shown, whereas the real ad stays up until the user dismisses
			// it.
			mListener.onAdClosed();
		}
	}
}
