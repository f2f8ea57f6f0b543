/*
 * Hands the list of lock-screen fragments to a ViewPager in list order. The list is kept as
 * passed, and FragmentPagerAdapter calls getItem only for a position whose fragment it does not
 * already hold.
 */
package com.normenex.lockscreen.blurred.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The lock screen's pages, in the order of the list.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
