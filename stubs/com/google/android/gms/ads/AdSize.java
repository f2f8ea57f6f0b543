// Stand-in for the Google Mobile Ads banner size; only BANNER is used.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * The real BANNER has a 320x50 size; this one carries no width or height.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
