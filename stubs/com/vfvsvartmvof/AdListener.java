// Stand-in for the ad network's listener interface: the ten callbacks the app overrides.
package com.vfvsvartmvof;

public interface AdListener {
	void onAdResumed();
	void onAdProgress();
	void onAdPaused();
	void onAdLoaded();
	void onAdFailed();
	void onAdCompleted();
	void onAdClosed();
	void onAdClicked();
	void onAdAlreadyCompleted();
	void onAdCached();
}
