/*
 * Service that turns off the system keyguard when started and then listens for screen-on
 * broadcasts. When one arrives and no call is ringing or active, it disables the keyguard again
 * and starts MainActivity in a fresh task with a Flag extra. onStart must run before the receiver
 * can fire, because it creates the keyguard lock that the receiver uses. onDestroy unregisters the
 * receiver and re-enables the keyguard.
 */
package com.normenex.lockscreen.blurred.main;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

public class KeyguardService extends Service
{
	private boolean mEnabled;
	private KeyguardLock mKeyguardLock;
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null, so the service can be started but not bound.
		return null;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			TelephonyManager ts = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneState = ts.getCallState();
			// Ringing and offhook states are skipped, so the lock screen never covers an incoming
			// or ongoing call.
			if (phoneState == TelephonyManager.CALL_STATE_IDLE) 
			{
				// Use custom keyguard; the service's own lock, which onDestroy re-enables
				mKeyguardLock.disableKeyguard();
				Intent intent1=new Intent(context, MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// MainActivity.onCreate looks for this extra and then writes count=1 and
				// current_open=true to the default preferences.
				intent1.putExtra("Flag", 1);
				context.startActivity(intent1);
			}
		}
	};
	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.e("TAG","Service Created");
		mEnabled = true;
		if (!mEnabled) {
            stopSelf();
        } else {
            Log.e("TAG","Service Created");
            mKeyguardLock = ((KeyguardManager) getSystemService(
                    Context.KEYGUARD_SERVICE)).newKeyguardLock("Wave Locker");
            mKeyguardLock.disableKeyguard(); // immediately disable
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.setPriority(32000);
            registerReceiver(mReceiver, intentFilter);
        }
	}
	@Override
    public void onDestroy() {
        if (mEnabled) {
            unregisterReceiver(mReceiver);
            mKeyguardLock.reenableKeyguard();
        }
    }

}
