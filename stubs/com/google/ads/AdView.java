// STAND-IN for the AdMob SDK (com.google.ads.AdView): an empty view of banner size; shows no ad.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final String _adUnitId;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		_adUnitId = adUnitId;
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd(" + _adUnitId + "): no ad service, nothing shown");
	}

	public void destroy() {
		Log.i("AdView", "destroy(" + _adUnitId + ")");
	}
}
