/*
 * Full-screen lock screen activity. onCreate loads preferences and records a Flag launch, and
 * onStart builds a two-page ViewPager over the saved wallpaper. onStart also fills a status bar
 * with the carrier name, a battery bar and five signal dots. The battery receiver and the signal
 * listener each stop themselves after their first update, so each start gives one reading of each.
 * The static values read in loadpreferences decide in onStart whether the notification bar shows.
 * Losing focus broadcasts a close of system dialogs, and the back key does nothing.
 */
package com.normenex.lockscreen.blurred.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenex.lockscreen.blurred.R;
import com.normenex.lockscreen.blurred.StringsUtils;
import com.normenex.lockscreen.blurred.home.HomeManager;

import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class MainActivity extends FragmentActivity implements KeyguardScreenCallback {

	private PagerAdapter mPagerAdapter;
	Button signal_btn1, signal_btn2, signal_btn3, signal_btn4, signal_btn5;
	public TextView txtcarrier;
	RelativeLayout rl_bettry;
	RelativeLayout rl_notificationbar;
	Integer wallpaperno,fontno;

	public String p2text, p3text;

	RelativeLayout layout;

	/**
	 * These are static, so values from loadpreferences are shared by every instance; notification
	 * 0 hides the bar in onStart.
	 */
	static int notification, soundenable, ispasscode_enable,signal_temp;

	List<Fragment> fragments = new Vector<Fragment>();
	public ViewPager mPager;
	public Drawable bg;
	HomeManager mHManager;

	int REQUEST_ENABLE = 5252;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which runs at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadpreferences();
		PackageManager pm = getPackageManager();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mHManager = new HomeManager(pm, am);
		// KeyguardService adds this extra to its launches; such a launch marks the screen as open
		// in preferences before the layout is set.
		if (getIntent().hasExtra("Flag")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("count", 1);
			ed.putBoolean("current_open", true);
			ed.commit();
			Log.e("TAG","Flag is thr");
		}

		setContentView(R.layout.main2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("Focus debug", "Focus changed !");
		if (!hasFocus) {
			// Close system dialogs (e.g. the notification shade) that took focus
			Log.d("Focus debug", "Lost focus !");
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			sendBroadcast(closeDialog);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Views are looked up on every start, after onCreate has set the content view, and the
		// status readings are refreshed each time.
		rl_notificationbar = (RelativeLayout) findViewById(R.id.notificationbar);
		if (notification == 0)
			rl_notificationbar.setVisibility(View.GONE);

		signal_btn1 = (Button) findViewById(R.id.signalbtn1);
		signal_btn2 = (Button) findViewById(R.id.signalbtn2);
		signal_btn3 = (Button) findViewById(R.id.signalbtn3);
		signal_btn4 = (Button) findViewById(R.id.signalbtn4);
		signal_btn5 = (Button) findViewById(R.id.signalbtn5);
		txtcarrier = (TextView) findViewById(R.id.career_name);
		rl_bettry = (RelativeLayout) findViewById(R.id.bettry_inner);

		batteryLevel();

		getSignal(MainActivity.this);

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();
		txtcarrier.setText(carrierName);

		layout = (RelativeLayout) findViewById(R.id.lr_main);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// When no wallpaper has been saved, this falls back to a drawable resource URI inside this
		// package.
		String sp_bgimg_uri = sp.getString(StringsUtils.s_wallpaper,"android.resource://com.normenex.lockscreen.blurred/drawable/f1");
		Log.e("TAG","in OnCreate and bg string is:- "+sp_bgimg_uri);
		
		if (sp_bgimg_uri != null) {
			try {
				InputStream in = getContentResolver().openInputStream(Uri.parse(sp_bgimg_uri));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half the width and half the height, which is a quarter of the pixels,
				// to keep the background bitmap small.
				options.inSampleSize = 2;
				Bitmap b = BitmapFactory.decodeStream(in, null, options);
				in.close();
				BitmapDrawable bd = new BitmapDrawable(b);
				layout.setBackgroundDrawable(bd);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		// onStart runs again after a stop, so the two pages replace the earlier ones.
		fragments.clear();
		fragments.add(Fragment
				.instantiate(this, MainPage1.class.getName()));
		fragments.add(Fragment
				.instantiate(this, MainPage2.class.getName()));
		mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);

		mPager = (ViewPager) super.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);
		// Opens on the second page, index 1; setNextFragment also returns the pager there.
		mPager.setCurrentItem(1);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

	}

	public void loadpreferences() {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = sp.edit();

		// Defaults when a key is absent: wallpaper 0, notification bar shown (1), passcode off
		// (0), sound off (0).
		wallpaperno = sp.getInt("wallpaper_number", 0);
		notification = sp.getInt("notificationbar", 1);
		ispasscode_enable = sp.getInt("passcode_enable", 0);
		soundenable = sp.getInt(StringsUtils.s_sound, 0);
		edit.commit();

	}

	/**
	 * Height in pixels of the default display, as reported by the deprecated Display.getHeight.
	 */
	public int getDeviceHeight() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		return mDisplay.getHeight();
	}

	/**
	 * Moves the pager back to the second page, the same page onStart opens on.
	 */
	public void setNextFragment() {
		mPager.setCurrentItem(1);
	}

	@Override
	public void goToUnlockScreen() {
	}

	// ON BACK BUTTON
	@Override
	public void onBackPressed() {
	}

	// BATTERY LEVEL CHECK
	private void batteryLevel() {
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ACTION_BATTERY_CHANGED is sticky, so the first delivery arrives at once with the
				// current level; unregistering here limits the receiver to that one reading.
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				if (rawlevel >= 0 && scale > 0) {
					// The level becomes a percent; for example, rawlevel 45 with scale 50 gives
					// 90.
					level = (rawlevel * 100) / scale;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bettry
						.getLayoutParams();
				// The bar is half the percent wide in pixels, so 90 percent gives 45. A missing
				// level of -1 gives 0 through integer division.
				params.width = level / 2;
				rl_bettry.setLayoutParams(params);
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	// FOR SIGNAL
	public int getSignal(Context c) {
		class MyPhoneStateListener extends PhoneStateListener {
			int signal;
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				// GSM strength runs from 0 to 31, or is 99 when unknown; setsignal turns it into
				// dots.
				signal = signalStrength.getGsmSignalStrength();
				Log.e("signal", signal + "");
				setsignal(signal);
				// One reading per start, as with the battery level.
				((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}

		MyPhoneStateListener MyListener = new MyPhoneStateListener();
		TelephonyManager Tel = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// onStart ignores this return value; the dots change only when the listener callback runs.
		return MyListener.signal;
	}

	/**
	 * Maps the reading in steps of four: 1 to 4 lights one dot, 17 to 31 lights all five. Each
	 * reading first resets all five to the plain shape, so 99 (unknown) lights none.
	 */
	public void setsignal(int signal) {
		Log.e("signal", signal + "");
		// A reading of 0 still resets all five dots but falls in no range below, so no dot lights.
		if (signal >= 0) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle);
			signal_btn2.setBackgroundResource(R.layout.shape_circle);
			signal_btn3.setBackgroundResource(R.layout.shape_circle);
			signal_btn4.setBackgroundResource(R.layout.shape_circle);
			signal_btn5.setBackgroundResource(R.layout.shape_circle);
		}
		if (signal > 0 && signal <= 4) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle2);
		}
		if (signal > 4 && signal <= 8) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle2);
			signal_btn2.setBackgroundResource(R.layout.shape_circle2);
		}
		// A reading of 9 to 12 lights three dots; for example, 10 passes only this test.
		if (signal > 8 && signal <= 12) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle2);
			signal_btn2.setBackgroundResource(R.layout.shape_circle2);
			signal_btn3.setBackgroundResource(R.layout.shape_circle2);
		}
		if (signal > 12 && signal <= 16) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle2);
			signal_btn2.setBackgroundResource(R.layout.shape_circle2);
			signal_btn3.setBackgroundResource(R.layout.shape_circle2);
			signal_btn4.setBackgroundResource(R.layout.shape_circle2);
		}
		if (signal > 16 && signal <= 31) {
			signal_btn1.setBackgroundResource(R.layout.shape_circle2);
			signal_btn2.setBackgroundResource(R.layout.shape_circle2);
			signal_btn3.setBackgroundResource(R.layout.shape_circle2);
			signal_btn4.setBackgroundResource(R.layout.shape_circle2);
			signal_btn5.setBackgroundResource(R.layout.shape_circle2);
		}
	}
	
	public void CorrectSound() {
		// A new player is created on each call, so quick repeated calls play over each other; each
		// player releases itself when it finishes.
		final MediaPlayer sound2 = MediaPlayer.create(getApplicationContext(),
				R.raw.buttonsound2);
		if (sound2.isPlaying()) {
			sound2.stop();
		}
		sound2.start();

		sound2.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player is held only by this local, so releasing it on completion frees it.
				sound2.release();
			}
		});
	}
}
