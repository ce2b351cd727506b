// Stand-in for the ad service's banner: an empty view whose load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {}

	public void setAdUnitId(String adUnitId) {}

	/**
	 * Only logs: no ad is requested and no listener hears of it, whereas the real banner fetches
	 * an ad and reports to its AdListener.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner loaded");
	}
}
