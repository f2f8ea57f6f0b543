/*
 * Robolectric tests that drive MainActivity as a lock screen whose pager holds a keypad page at
 * index 0 and a clock page at index 1. Each test writes its settings to the default
 * SharedPreferences before the activity is built, so the settings are in place when it starts. The
 * tests then assert what is shown: the full-screen window, carrier name, battery, signal dots, and
 * how the PIN indicators, sound, vibration and finishing respond to key taps.
 */
package com.normenex.lockscreen.blurred.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normenex.lockscreen.blurred.R;
import com.normenex.lockscreen.blurred.StringsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives each test a fresh application, so values committed here in one test do not
	 * reach the next.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * setup() runs the activity through create, start and resume before returning it.
	 */
	private MainActivity lockScreen() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("Flag", 1))
				.setup().get();
	}

	/**
	 * Taps each view in the given order, the way a user presses keys.
	 */
	private static void enter(MainActivity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	/**
	 * Counts how many of the four PIN indicators are checked, which is how many digits are
	 * currently entered.
	 */
	private static int lit(MainActivity activity) {
		int n = 0;
		for (int id : new int[] { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 }) {
			n += ((RadioButton) activity.findViewById(id)).isChecked() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void opensFullScreenOnTheClockPageWithBarAndBattery() {
		// A stored 1 turns the battery widget on; the test below shows it hidden without this
		// value.
		sp.edit().putInt(StringsUtils.s_battery, 1).commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
		// The broadcast is sticky and sent before the activity exists, so the activity gets it as
		// soon as it registers. Level 45 of scale 50 gives 45 * 100 / 50 = 90, the "90%" expected
		// below.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		// Unlike lockScreen(), this build passes no "Flag" extra.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Carrier", ((TextView) activity.findViewById(R.id.career_name)).getText().toString());
		assertEquals(45, activity.findViewById(R.id.bettry_inner).getLayoutParams().width);
		// The clock page, item 1, is where the pager opens.
		assertEquals(1, activity.mPager.getCurrentItem());
		assertTrue(((TextView) activity.findViewById(R.id.clock_minutes1)).getText().toString().matches("\\d\\d"));
		assertTrue(((TextView) activity.findViewById(R.id.date1)).getText().length() > 0);
		assertEquals("90%", ((TextView) activity.findViewById(R.id.lbl_batteryinfo)).getText().toString());

		// Back must not dismiss the lock screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// A GSM reading of 12 (-89 dBm) lights three of the five signal dots.
		CellSignalStrengthGsm gsm = ReflectionHelpers.callConstructor(CellSignalStrengthGsm.class,
				ClassParameter.from(int.class, -89), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
		// The strength is set while the activity is already running, so the dots must follow a
		// change and not only the state at start.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays.<CellSignalStrength>asList(gsm)).build());
		int dots = 0;
		for (int id : new int[] { R.id.signalbtn1, R.id.signalbtn2, R.id.signalbtn3, R.id.signalbtn4, R.id.signalbtn5 }) {
			// A dot counts as lit when its background has a colour set; getColor() gives null for
			// a dot that has none.
			dots += ((GradientDrawable) activity.findViewById(id).getBackground()).getColor() != null ? 1 : 0;
		}
		assertEquals(3, dots);

		// Coming back from the background keeps the two pages.
		controller.pause().stop().restart().start().resume();
		assertEquals(2, activity.mPager.getAdapter().getCount());
	}

	@Test
	public void batteryPercentIsHiddenWhenTheWidgetIsOff() {
		assertEquals(View.GONE, lockScreen().findViewById(R.id.rl_bettery).getVisibility());
	}

	@Test
	public void savedPasswordUnlocksAndPlaysTheSoundWhenOn() {
		final List<Object> played = new ArrayList<Object>();
		// Records every source handed to a media player, so the test can count the sounds. The
		// MediaInfo gives a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		sp.edit().putInt(StringsUtils.s_sound, 1).commit();
		MainActivity activity = lockScreen();
		// Page 0 holds the keypad.
		activity.mPager.setCurrentItem(0);
		// With no password stored, pressing buttons 1 to 4 in order is expected to unlock and play
		// the sound once.
		enter(activity, R.id.button1, R.id.button2, R.id.button3, R.id.button4);
		assertTrue(activity.isFinishing());
		assertEquals(1, played.size());
	}

	@Test
	public void wrongPinClearsShakesAndVibratesAndTheChangedPasswordUnlocks() {
		sp.edit().putString(StringsUtils.s_password, "4321").putInt(StringsUtils.s_vibrate, 1).commit();
		MainActivity activity = lockScreen();
		activity.mPager.setCurrentItem(0);
		// Three digits light three of the four indicators. The fourth digit completes "1234",
		// which does not match "4321", so the entry is cleared, rl_radio is animated and the
		// vibrator starts.
		enter(activity, R.id.button1, R.id.button2, R.id.button3);
		assertEquals(3, lit(activity));
		enter(activity, R.id.button4);
		assertFalse(activity.isFinishing());
		assertEquals(0, lit(activity));
		assertTrue(activity.findViewById(R.id.rl_radio).getAnimation() != null);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// 4, 3, 3 then delete leaves "43", shown as two lit indicators. Adding 2 and 1 makes
		// "4321", which unlocks.
		enter(activity, R.id.button4, R.id.button3, R.id.button3, R.id.buttonx);
		assertEquals(2, lit(activity));
		enter(activity, R.id.button2, R.id.button1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteWithNoDigitGoesBackToTheClockPage() {
		MainActivity activity = lockScreen();
		activity.mPager.setCurrentItem(0);
		// Delete with nothing entered leaves the keypad and returns to the clock page.
		enter(activity, R.id.buttonx);
		assertEquals(1, activity.mPager.getCurrentItem());
	}
}
