/*
 * Runs a four-digit PIN pad. Digit buttons append to the entered string, and four radio buttons
 * mirror how many digits are in. The x button deletes the last digit, or on an empty entry asks
 * MainActivity for its next fragment. The fourth digit triggers checkPassword, which finishes the
 * activity on a match; otherwise it clears the entry, shakes the dots and may vibrate.
 */
package com.normenex.lockscreen.blurred.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;

import com.normenex.lockscreen.blurred.R;
import com.normenex.lockscreen.blurred.StringsUtils;

/**
 * The PIN pad: the fourth digit checks the entry against the saved password.
 */
public class MainPage1 extends Fragment implements OnClickListener {

	/**
	 * The index in this array is the digit value, so button3 sits at index 3 and appends "3".
	 */
	private static final int[] DIGITS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3,
			R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };

	private RadioButton[] radios;
	private View rl_radio;
	private String entered = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page1, container, false);
		for (int id : DIGITS) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.buttonx).setOnClickListener(this);
		radios = new RadioButton[] { (RadioButton) view.findViewById(R.id.radio1),
				(RadioButton) view.findViewById(R.id.radio2), (RadioButton) view.findViewById(R.id.radio3),
				(RadioButton) view.findViewById(R.id.radio4) };
		rl_radio = view.findViewById(R.id.rl_radio);
		return view;
	}

	@Override
	public void onClick(View view) {
		MainActivity activity = (MainActivity) getActivity();
		if (view.getId() == R.id.buttonx) {
			if (entered.length() == 0) {
				activity.setNextFragment();
			} else {
				entered = entered.substring(0, entered.length() - 1);
			}
		} else {
			for (int digit = 0; digit < DIGITS.length; digit++) {
				if (DIGITS[digit] == view.getId()) {
					// Appending an int to a String adds its decimal digit.
					entered += digit;
				}
			}
			if (entered.length() == 4) {
				checkPassword(activity);
			}
		}
		// Example: after "12" the first two radios are checked; after a wrong fourth digit the
		// entry is empty and all four clear.
		for (int i = 0; i < radios.length; i++) {
			radios[i].setChecked(i < entered.length());
		}
	}

	private void checkPassword(MainActivity activity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// With no saved password, "1234" is the accepted code.
		if (entered.equals(sp.getString(StringsUtils.s_password, "1234"))) {
			if (MainActivity.soundenable == 1) {
				activity.CorrectSound();
			}
			activity.finish();
		} else {
			// The entry is reset here, before onClick refreshes the radios, so the dots clear
			// while the shake plays.
			entered = "";
			rl_radio.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
			// Vibrates for 300 ms only when the vibrate setting is 1.
			if (sp.getInt(StringsUtils.s_vibrate, 0) == 1) {
				((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
			}
		}
	}
}
