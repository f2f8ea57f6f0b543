/*
 * Checks KeyguardService. Starting it disables the keyguard and makes each screen-on broadcast
 * start MainActivity, which records that it is open. Destroying it re-enables the keyguard and
 * stops those starts, and a ringing call blocks them.
 */
package com.normenex.lockscreen.blurred.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.normenex.lockscreen.blurred.ShadowTokenKeyguardLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyguardServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void screenOnStartsTheLockScreenWhichMarksItselfOpen() {
		// startCommand(0, 1) delivers a start with no flags and start id 1, as the system would
		// after startService.
		ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
		assertFalse(ShadowTokenKeyguardLock.keyguardEnabled());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Broadcasts are delivered on the main looper, so it is idled before reading what was
		// started.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The started intent must carry the extra Flag set to 1.
		assertEquals(1, started.getIntExtra("Flag", 0));
		// NEW_TASK is needed because a service is not an activity context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Robolectric.buildActivity(MainActivity.class, started).create();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		// Creating MainActivity with that intent raises count from 0 to 1 and sets current_open.
		assertEquals(1, sp.getInt("count", 0));
		assertTrue(sp.getBoolean("current_open", false));

		// After destroy the keyguard is back on, and a later screen-on starts nothing.
		service.destroy();
		assertTrue(ShadowTokenKeyguardLock.keyguardEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOnDuringACallStartsNothing() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With the call state set to ringing, screen-on must not bring up the lock screen.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
