/*
 * Checks the start screen's app name and description texts, that the ad banner is the first child
 * of ll, and that both buttons open SettingsActivity. It also checks that back finishes both the
 * start and settings screens, before and after an ad has loaded.
 */
package com.normenex.lockscreen.blurred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.vfvsvartmvof.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	@Test
	public void startScreenShowsTextsBannerAndBothButtonsOpenSettings() {
		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();

		assertEquals("Blurred Lock Screen", ((TextView) start.findViewById(R.id.lbl_appname)).getText().toString());
		assertTrue(((TextView) start.findViewById(R.id.lbl_appdesc)).getText().length() > 0);
		// The banner must be the first child of ll.
		assertTrue(((LinearLayout) start.findViewById(R.id.ll)).getChildAt(0) instanceof AdView);

		for (int button : new int[] { R.id.btn1, R.id.btn2 }) {
			start.findViewById(button).performClick();
			// Each click records one started intent, which is read and removed here.
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void backOnStartScreenAndOnSettingsFinishesThem() {
		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		assertFalse(start.isFinishing());
		start.onBackPressed();
		assertTrue(start.isFinishing());

		// Settings is built without an intent here and must still open and close.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(settings.isFinishing());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());

		// Once the ad network reports a loaded ad, back still leaves each screen.
		for (Activity screen : new Activity[] { Robolectric.buildActivity(StartUpActivity.class).setup().get(),
				Robolectric.buildActivity(SettingsActivity.class).setup().get() }) {
			// Reads the screen's private ad field, then that object's listener, by reflection and
			// reports a load, which drives the loaded-ad path.
			AdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "ad"), "listener");
			listener.onAdLoaded();
			// Back must still finish the screen once an ad is loaded.
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
		}
	}
}
