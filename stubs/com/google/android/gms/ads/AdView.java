// Stand-in for the Google Mobile Ads banner, which no registry here serves: an empty view group
// that takes the banner's place in the layout, wraps to nothing and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The size and unit id are dropped here, while the real AdView keeps them for loading.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
