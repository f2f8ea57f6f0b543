/*
 * Holds the package and the display label of one activity that resolves the home intent, both read
 * from its ResolveInfo when it is built.
 */
package com.normenex.lockscreen.blurred.home;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * One activity that answers the home intent.
 */
public class HomeInfo {

	public String packageName;
	public String label;

	public HomeInfo(ResolveInfo info, PackageManager pm, ActivityManager am) {
		packageName = info.activityInfo.packageName;
		label = info.loadLabel(pm).toString();
	}

	public String getPackageName() {
		return packageName;
	}
}
