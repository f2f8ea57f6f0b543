/*
 * One-method callback that MainActivity implements, with an empty goToUnlockScreen.
 */
package com.normenex.lockscreen.blurred.main;

public interface KeyguardScreenCallback {
	void goToUnlockScreen();
}
