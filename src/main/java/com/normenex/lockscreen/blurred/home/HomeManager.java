/*
 * Wraps the PackageManager calls that find home activities and that read or clear the preferred
 * home. It also starts the system screens that switch to, uninstall or show details of a home
 * package. queryHomes is static and fills one shared list, while the other calls need an instance
 * built from a PackageManager. Every start goes through start, which adds the new-task flag.
 */
package com.normenex.lockscreen.blurred.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the installed homes (launchers) and starts the system screens that act on them.
 */
public class HomeManager {

	// Filled when HomeListAdapter asks for the homes and shared with it, so a home deleted through
	// a manager is gone from the adapter's rows.
	private static final List<HomeInfo> sHomes = new ArrayList<HomeInfo>();
	private final PackageManager mPm;

	public HomeManager(PackageManager pm, ActivityManager am) {
		mPm = pm;
	}

	/** Finds the installed homes; only the home list needs them, so no manager looks them up. */
	public static List<HomeInfo> queryHomes(Context context) {
		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Clearing and refilling the same list means every caller of queryHomes holds the latest
		// result, and a list returned earlier changes under it.
		sHomes.clear();
		for (ResolveInfo r : pm.queryIntentActivities(getHomeIntent(), 0)) {
			sHomes.add(new HomeInfo(r, pm, am));
		}
		return sHomes;
	}

	/** The package of the preferred home, or null when none is set. */
	public String queryDefaultHome() {
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> names = new ArrayList<ComponentName>();
		mPm.getPreferredActivities(filters, names, null);
		// filters and names are parallel lists filled by getPreferredActivities, so index i pairs
		// a filter with its component. The first filter with MAIN, HOME and DEFAULT decides, and
		// filters for other intents are passed over.
		for (int i = 0; i < names.size(); i++) {
			IntentFilter f = filters.get(i);
			if (f.hasAction(Intent.ACTION_MAIN) && f.hasCategory(Intent.CATEGORY_HOME)
					&& f.hasCategory(Intent.CATEGORY_DEFAULT)) {
				return names.get(i).getPackageName();
			}
		}
		return null;
	}

	/** Clears the preferred home, so the next home intent makes the system ask again. */
	public void removeDefaultHome(Context context, Class<?> cls) {
		mPm.clearPackagePreferredActivities(queryDefaultHome());
	}

	public void switchHome(Context context) {
		// With no package set, the system resolves the home intent itself, which lets the user
		// choose when no preferred home is set.
		start(context, getHomeIntent());
	}

	public void switchHome(Context context, String packageName) {
		// Restricting the intent to one package makes only that package's home activity eligible.
		start(context, getHomeIntent().setPackage(packageName));
	}

	public void unInstallHome(Context context, String packageName) {
		start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}

	public void startHomeInfo(Context context, String packageName) {
		start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packageName)));
	}

	public void deleteHome(HomeInfo info) {
		// HomeInfo does not override equals, so only the very instance held in the list is
		// removed.
		sHomes.remove(info);
	}

	private static Intent getHomeIntent() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		return homeIntent;
	}

	private static void start(Context context, Intent intent) {
		// The caller may be a non-activity context, and Android only lets such a context start an
		// activity with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
