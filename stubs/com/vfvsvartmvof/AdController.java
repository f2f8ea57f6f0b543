// Stand-in for the ad network's controller: there is no ad to serve, so every load reports
// onAdFailed() to the listener at once.
package com.vfvsvartmvof;

import android.app.Activity;

public class AdController {

	private final AdListener listener;

	public AdController(Activity activity, String adId, AdListener listener) {
		this.listener = listener;
	}

	public void loadAdToCache() {
		listener.onAdFailed();
	}

	public void loadAd() {
		listener.onAdFailed();
	}
}
