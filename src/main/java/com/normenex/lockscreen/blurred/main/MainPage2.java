/*
 * Shows a clock page whose hour, minute, AM/PM and date texts are filled by showTime. showTime
 * runs on resume and again on each minute tick from a receiver that is registered only between
 * onResume and onPause. The battery percent is read once, when the view is created and only when
 * the battery setting is 1; otherwise its block is hidden.
 */
package com.normenex.lockscreen.blurred.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenex.lockscreen.blurred.R;
import com.normenex.lockscreen.blurred.StringsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The clock page: time, date and, when the battery widget is on, the battery percent.
 */
public class MainPage2 extends Fragment {

	private TextView hours, minutes, ampm, date;

	/**
	 * ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code, which
	 * is why this one is registered in onResume.
	 */
	private final BroadcastReceiver timeTick = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTime();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page2, container, false);
		hours = (TextView) view.findViewById(R.id.clock_hours1);
		minutes = (TextView) view.findViewById(R.id.clock_minutes1);
		ampm = (TextView) view.findViewById(R.id.clock_ampm1);
		date = (TextView) view.findViewById(R.id.date1);

		if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(StringsUtils.s_battery, 0) == 1) {
			// ACTION_BATTERY_CHANGED is sticky: registering no receiver returns its last value.
			Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery != null) {
				// Integer percent of level over scale; for example, level 45 of scale 50 gives 90.
				// Missing extras give 0 of 100, so 0%.
				int level = battery.getIntExtra("level", 0) * 100 / battery.getIntExtra("scale", 100);
				((TextView) view.findViewById(R.id.lbl_batteryinfo)).setText(level + "%");
			}
		} else {
			view.findViewById(R.id.rl_bettery).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The texts are filled at once because the first tick can be up to a minute away.
		showTime();
		getActivity().registerReceiver(timeTick, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must pair with the registration in onResume, since unregistering a receiver that is not
		// registered throws.
		getActivity().unregisterReceiver(timeTick);
	}

	private void showTime() {
		Date now = new Date();
		// hh is the 12-hour hour, 01 to 12, hence the separate AM/PM marker; each pattern formats
		// in the default locale.
		hours.setText(new SimpleDateFormat("hh").format(now));
		minutes.setText(new SimpleDateFormat("mm").format(now));
		ampm.setText(new SimpleDateFormat("a").format(now));
		// Full weekday name, unpadded day of month, full month name.
		date.setText(new SimpleDateFormat("EEEE, d MMMM").format(now));
	}
}
