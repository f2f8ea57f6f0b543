/*
 * On application start, stores a set of default preferences once, including the package name of
 * the current home launcher. That package is found first among the user's preferred activities and
 * otherwise among the activities that answer the home intent from getHomeIntent.
 */
package com.normenex.lockscreen.blurred;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.normenex.lockscreen.blurred.home.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class LockScreen extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The launcher lookup runs on every start, but its result is stored only on first start.
		String default_launcher = queryDefaultHome();
		Log.e("TAG", "in app oncreate");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		// The "Initialize" key marks that defaults were already written, so later starts keep the
		// user's settings untouched.
		if(!sp.contains("Initialize")) {
			edit.putInt("Initialize", 1);
			edit.putInt(StringsUtils.s_enable, 0);
			edit.putInt(StringsUtils.s_home, 0);
			edit.putString(StringsUtils.s_wallpaper, "android.resource://com.normenex.lockscreen.blurred/drawable/f1");
			edit.putString(StringsUtils.s_password, "1234");
			edit.putInt(StringsUtils.s_vibrate, 0);
			edit.putInt(StringsUtils.s_sound, 0);
			edit.putInt(StringsUtils.s_battery, 0);
			edit.putString(StringsUtils.s_launcher, default_launcher);
		}
		
		// Commits on every start, even when nothing was added, and writes synchronously.
		edit.commit();
		
	}
	
	
	/**
	 * Returns null when no preferred home is set and no activity answers the home intent.
	 */
	public String queryDefaultHome(){
		String s=null;
	    PackageManager pm = getPackageManager();
	    List<IntentFilter> intentList = new ArrayList<IntentFilter>();
	    List<ComponentName> cnList = new ArrayList<ComponentName>();
	    pm.getPreferredActivities(intentList, cnList,
	                                     null);
	    // intentList and cnList are filled side by side, so index i pairs a filter with its
	    // component.
	    for (int i = 0; i < cnList.size(); i++) {
	            IntentFilter dhIF = intentList.get(i);
	            if (dhIF.hasAction(Intent.ACTION_MAIN) &&
	                dhIF.hasCategory(Intent.CATEGORY_HOME) &&
	                dhIF.hasCategory(Intent.CATEGORY_DEFAULT)) {
	                    ComponentName cmpname = cnList.get(i);
	                    s=cmpname.getPackageName();
	                    return s;
	            }
	     }


	    List<ResolveInfo> rList = pm.queryIntentActivities(getHomeIntent(), 0);
	    List<HomeInfo> homeList = new ArrayList<HomeInfo>();
	    ActivityManager am =(ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
	    // no preferred home set: fall back to the first activity handling the home intent
	    for (ResolveInfo r : rList) {
	            HomeInfo h = new HomeInfo(r, pm,am);
	            homeList.add(h);
	            Log.e("TAG", "Came into second part");
	            // The loop breaks after the first entry, so homeList never holds more than one
	            // item.
	            s=homeList.get(0).getPackageName();
	            break;
	    }
	    return s;
	   }
	
	/**
	 * Uses the same action and categories that the preferred-activity check above looks for.
	 */
	public Intent getHomeIntent() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return homeIntent;
	}
}
