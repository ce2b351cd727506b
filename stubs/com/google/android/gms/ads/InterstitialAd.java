// Stand-in for the ad service's interstitial: loading succeeds at once; show() shows it, then the player closes it.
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
		mListener.onAdLoaded();
	}

	public void show() {
		if (!mLoaded) {
			Log.i("InterstitialAd", "not loaded");
			return;
		}
		mLoaded = false;
		Log.i("InterstitialAd", "shown, then closed");
		mListener.onAdClosed();
	}
}
