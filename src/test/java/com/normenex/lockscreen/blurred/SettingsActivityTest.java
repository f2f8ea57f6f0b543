/*
 * Drives the settings screen under Robolectric row by row. Each test checks a row's effect on the
 * default shared preferences, on the services, activities and dialogs it starts, and on the
 * keyguard. Robolectric records started activities instead of running them, so each test builds
 * the next screen itself from the recorded intent and feeds results back with receiveResult.
 * Home-list events go through a handler whose messages run only when the main looper is idled.
 */
package com.normenex.lockscreen.blurred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.normenex.lockscreen.blurred.home.EvtMsgCode;
import com.normenex.lockscreen.blurred.home.HomeInfo;
import com.normenex.lockscreen.blurred.home.HomeListAdapter;
import com.normenex.lockscreen.blurred.main.KeyguardService;
import com.normenex.lockscreen.blurred.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Taken from the test's application, so it is the same store SettingsActivity writes, and its
	 * writes are visible at once.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Opens Settings as the app does: the start screen's first button. */
	private static SettingsActivity openSettings() {
		// The start screen is built first, so settings gets the same intent the app sends.
		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		start.findViewById(R.id.btn1).performClick();
		// getNextStartedActivity takes the intent recorded by the click, and building with it
		// reproduces a real launch.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void checkBoxesShowTheSavedValuesOnOpening() {
		// Values are written before opening, so the boxes show what onCreate reads: enable on row
		// 1, vibrate on row 5, sound on row 6 and battery on row 9.
		sp.edit().putInt(StringsUtils.s_enable, 1).putInt(StringsUtils.s_vibrate, 0)
				.putInt(StringsUtils.s_sound, 1).putInt(StringsUtils.s_battery, 1).commit();
		SettingsActivity settings = openSettings();
		assertTrue(checked(settings, R.id.chk_row1));
		assertFalse(checked(settings, R.id.chk_row5));
		assertTrue(checked(settings, R.id.chk_row6));
		assertTrue(checked(settings, R.id.chk_row9));
	}

	@Test
	public void rowOneTurnsTheLockScreenOnAndOff() {
		SettingsActivity settings = openSettings();
		// A click on the row, not the box, turns the lock screen on. Expected effects: preference
		// 1, box checked, KeyguardService started, keyguard disabled and a home-button hint toast.
		settings.findViewById(R.id.rl_row1).performClick();
		assertEquals(1, sp.getInt(StringsUtils.s_enable, 0));
		assertTrue(checked(settings, R.id.chk_row1));
		assertEquals(KeyguardService.class.getName(),
				shadowOf(settings).getNextStartedService().getComponent().getClassName());
		// keyguardEnabled reads ShadowTokenKeyguardLock, which is false while any lock still holds
		// a disable.
		assertFalse(ShadowTokenKeyguardLock.keyguardEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Disable home button"));

		((CheckBox) settings.findViewById(R.id.chk_row1)).performClick();
		assertEquals(0, sp.getInt(StringsUtils.s_enable, 1));
		assertEquals(KeyguardService.class.getName(),
				shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowTokenKeyguardLock.keyguardEnabled());
	}

	@Test
	public void rowTwoOkClearsThePreferredHomeAndAsksForALauncher() {
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// Makes com.launcher the preferred home, so OK has something to clear.
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(home,
				IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName("com.launcher", "com.launcher.L"));
		SettingsActivity settings = openSettings();

		settings.findViewById(R.id.rl_row2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's hint must contain the app name.
		assertTrue(((TextView) dialog.findViewById(R.id.lbl_hint)).getText().toString().contains("Blurred Lock Screen"));
		dialog.findViewById(R.id.btnOK).performClick();

		assertFalse(dialog.isShowing());
		// OK must dismiss the dialog, leave no preferred home and start a plain home intent, so
		// the system asks again.
		assertNull(settings.mHManager.queryDefaultHome());
		Intent asked = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, asked.getAction());
		assertTrue(asked.hasCategory(Intent.CATEGORY_HOME));
		// The app's own home is MockHome, which finishes at once and so leaves no screen.
		ComponentName own = asked.resolveActivity(settings.getPackageManager());
		assertEquals(MockHome.class.getName(), own.getClassName());
		Activity mock = Robolectric.buildActivity(MockHome.class, new Intent(asked).setComponent(own)).create().get();
		assertTrue(mock.isFinishing());
	}

	@Test
	public void rowThreeSavesThePickedWallpaperAndBackKeepsIt() {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.rl_row3).performClick();
		IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		// 1122 is both the request code settings uses and the result code WallpapersActivity
		// returns.
		assertEquals(1122, request.requestCode);

		WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, request.intent).setup().get();
		GridView gallery = (GridView) wallpapers.findViewById(R.id.gallery);
		// The wallpapers array holds twelve entries.
		assertEquals(12, gallery.getAdapter().getCount());
		// Clicking position 2 selects the third wallpaper, f3.
		gallery.performItemClick(null, 2, 2);
		assertTrue(wallpapers.isFinishing());
		assertEquals(1122, shadowOf(wallpapers).getResultCode());
		// receiveResult delivers the picked intent to settings, which saves the URI.
		shadowOf(settings).receiveResult(request.intent, 1122, shadowOf(wallpapers).getResultIntent());
		assertEquals("android.resource://com.normenex.lockscreen.blurred/drawable/f3", sp.getString(StringsUtils.s_wallpaper, null));
		// The lock screen shows it: f3 is one solid colour.
		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Because f3 is a single colour, one pixel of the lock screen background is enough to show
		// the chosen wallpaper was loaded.
		assertEquals(0xff1f5e3b, ((BitmapDrawable) lock.findViewById(R.id.lr_main).getBackground()).getBitmap().getPixel(1, 1));

		settings.findViewById(R.id.rl_row3).performClick();
		request = shadowOf(settings).getNextStartedActivityForResult();
		wallpapers = Robolectric.buildActivity(WallpapersActivity.class, request.intent).setup().get();
		// Back leaves the default cancelled result with no data, which settings must ignore.
		wallpapers.onBackPressed();
		shadowOf(settings).receiveResult(request.intent, shadowOf(wallpapers).getResultCode(), shadowOf(wallpapers).getResultIntent());
		// The earlier choice is unchanged.
		assertEquals("android.resource://com.normenex.lockscreen.blurred/drawable/f3", sp.getString(StringsUtils.s_wallpaper, null));
	}

	@Test
	public void rowFourSavesOnlyAFourCharacterPassword() {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.rl_row4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.edit_txt);
		// The dialog opens showing the saved password, here the default.
		assertEquals("1234", edit.getText().toString());
		edit.setText("12");
		dialog.findViewById(R.id.btn_editok).performClick();
		// A two-character entry is refused with a toast and not saved.
		assertEquals("Password Length must be 4", ShadowToast.getTextOfLatestToast());
		assertEquals("1234", sp.getString(StringsUtils.s_password, null));

		settings.findViewById(R.id.rl_row4).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_txt)).setText("4321");
		// Cancel closes the dialog without saving, even when the entry is valid.
		dialog.findViewById(R.id.btn_editcancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1234", sp.getString(StringsUtils.s_password, null));

		settings.findViewById(R.id.rl_row4).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_txt)).setText("4321");
		dialog.findViewById(R.id.btn_editok).performClick();
		// Only a four-character entry confirmed with OK is saved.
		assertEquals("4321", sp.getString(StringsUtils.s_password, null));
	}

	@Test
	public void rowsFiveSixAndNineToggleTheirValues() {
		SettingsActivity settings = openSettings();
		// Each pair is a row and its box; keys holds the preference for the same index.
		int[][] rows = { { R.id.rl_row5, R.id.chk_row5 }, { R.id.rl_row6, R.id.chk_row6 }, { R.id.rl_row9, R.id.chk_row9 } };
		String[] keys = { StringsUtils.s_vibrate, StringsUtils.s_sound, StringsUtils.s_battery };
		for (int i = 0; i < rows.length; i++) {
			// A row click must set the preference to 1 and check the box, and a click on the box
			// itself must set it back to 0.
			settings.findViewById(rows[i][0]).performClick();
			// The key is the assertion message, naming the setting that failed.
			assertEquals(keys[i], 1, sp.getInt(keys[i], 0));
			assertTrue(checked(settings, rows[i][1]));
			((CheckBox) settings.findViewById(rows[i][1])).performClick();
			assertEquals(keys[i], 0, sp.getInt(keys[i], 1));
		}
	}

	@Test
	public void rowsSevenAndEightOpenTheMarket() {
		SettingsActivity settings = openSettings();
		for (int row : new int[] { R.id.rl_row7, R.id.rl_row8 }) {
			settings.findViewById(row).performClick();
			Intent view = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// Rows 7 and 8 each start a VIEW intent for a market details URI.
			assertTrue(view.getDataString().startsWith("market://details?id="));
		}
	}

	@Test
	public void launcherHandlerSwitchesShowsInfoUninstallsAndDeletes() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ComponentName other = new ComponentName("com.launcher", "com.launcher.L");
		// A second activity answering the home intent is registered beside the app's MockHome, so
		// the list has two rows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other,
				new IntentFilter(homeIntent.getAction()) {{ addCategory(Intent.CATEGORY_HOME); }});
		SettingsActivity settings = openSettings();
		// init builds the home list; its adapter and handler are private, so they are read by
		// reflection.
		settings.init();
		HomeListAdapter adapter = ReflectionHelpers.getField(settings, "hAdapter");
		SettingsActivity.HomeListViewEventHandler handler = ReflectionHelpers.getField(settings, "mHLVEvtHandler");
		assertEquals(2, adapter.getCount());
		// The query order is not fixed, so the launcher's position is looked up.
		int position = ((HomeInfo) adapter.getItem(0)).packageName.equals("com.launcher") ? 0 : 1;
		HomeInfo launcher = (HomeInfo) adapter.getItem(position);

		// Inflating a row and tapping its switch icon posts SWITCH through the handler.
		adapter.getView(position, null, new FrameLayout(settings)).findViewById(R.id.ivSwitchHome).performClick();
		// Idling the main looper runs the posted message.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		// SWITCH must start the home intent restricted to that launcher's package.
		assertEquals("com.launcher", started.getPackage());

		handler.sendEventMessage(EvtMsgCode.HOMEINFO, launcher);
		ShadowLooper.idleMainLooper();
		// The HOMEINFO start is read from the application's record, not the activity's.
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:com.launcher", started.getDataString());

		handler.sendEventMessage(EvtMsgCode.UNINSTALL, launcher);
		ShadowLooper.idleMainLooper();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:com.launcher", started.getDataString());

		// DELETE removes the home from HomeManager's shared list, which is the adapter's list, so
		// the count drops to 1 and only the app's own home remains.
		handler.sendEventMessage(EvtMsgCode.DELETE, launcher);
		ShadowLooper.idleMainLooper();
		assertEquals(1, adapter.getCount());
		assertEquals(settings.getPackageName(), ((HomeInfo) adapter.getItem(0)).packageName);
	}
}
