/*
 * Checks the application class: the defaults it writes on first start, that a later onCreate keeps
 * what the user changed, and how its queryDefaultHome picks a home package from the preferred
 * activities.
 */
package com.normenex.lockscreen.blurred;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@Test
	public void firstLaunchWritesDefaultsAndLaterLaunchKeepsTheUsersChoice() {
		LockScreen app = (LockScreen) RuntimeEnvironment.getApplication();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

		// The application has already run onCreate when the test starts, so these are its
		// first-launch values; the fallbacks -1 and null make a missing key fail.
		assertEquals(0, sp.getInt(StringsUtils.s_enable, -1));
		assertEquals("android.resource://com.normenex.lockscreen.blurred/drawable/f1",
				sp.getString(StringsUtils.s_wallpaper, null));
		assertEquals("1234", sp.getString(StringsUtils.s_password, null));
		assertEquals(0, sp.getInt(StringsUtils.s_vibrate, -1));
		assertEquals(0, sp.getInt(StringsUtils.s_sound, -1));
		assertEquals(0, sp.getInt(StringsUtils.s_battery, -1));
		// MockHome is the only activity that answers the home intent here.
		assertEquals(app.getPackageName(), sp.getString(StringsUtils.s_launcher, null));

		sp.edit().putString(StringsUtils.s_password, "4321").putInt(StringsUtils.s_sound, 1).commit();
		// Running onCreate again over changed values shows that the defaults do not overwrite
		// saved ones.
		app.onCreate();
		assertEquals("4321", sp.getString(StringsUtils.s_password, null));
		assertEquals(1, sp.getInt(StringsUtils.s_sound, -1));
	}

	@Test
	public void queryDefaultHomeTakesOnlyAPreferredHomeFilterBeforeTheFirstHome() {
		LockScreen app = (LockScreen) RuntimeEnvironment.getApplication();
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		// A preferred VIEW filter is not a home filter and must be ignored, leaving the app's own
		// package, the only home here.
		app.getPackageManager().addPreferredActivity(view, IntentFilter.MATCH_CATEGORY_EMPTY, null,
				new ComponentName("com.viewer", "com.viewer.V"));
		assertEquals(app.getPackageName(), app.queryDefaultHome());

		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// Once a filter with MAIN, HOME and DEFAULT is preferred, its package is returned instead.
		app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
				new ComponentName("com.launcher", "com.launcher.L"));
		assertEquals("com.launcher", app.queryDefaultHome());
	}
}
