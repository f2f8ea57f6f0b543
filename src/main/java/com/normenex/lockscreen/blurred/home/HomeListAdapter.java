/*
 * Turns the homes returned by HomeManager.queryHomes into list rows that show each home's label. A
 * tap on a row's switch icon becomes a SWITCH event for the settings screen's handler. The list is
 * the one HomeManager keeps, held by reference, so a home removed there drops out of getCount and
 * getItem. Drawn rows only refresh when the adapter is notified of the change.
 */
package com.normenex.lockscreen.blurred.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenex.lockscreen.blurred.R;
import com.normenex.lockscreen.blurred.SettingsActivity;

import java.util.List;

/**
 * A row for each home that HomeManager keeps; a row's switch button sends SWITCH to the handler.
 */
public class HomeListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<HomeInfo> mHomes;
	/**
	 * Set by setEventHandler, which must run before any switch icon is tapped, since onClick calls
	 * it without a null check.
	 */
	private SettingsActivity.HomeListViewEventHandler mEvtHandler;

	public HomeListAdapter(Context context) {
		mContext = context;
		mHomes = HomeManager.queryHomes(context);
	}

	public void setEventHandler(SettingsActivity.HomeListViewEventHandler eventHandler) {
		mEvtHandler = eventHandler;
	}

	@Override
	public int getCount() {
		return mHomes.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id moves to another home once an earlier home is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.homelist_itemview, parent, false);
		}
		final HomeInfo info = mHomes.get(position);
		((TextView) convertView.findViewById(R.id.tvHomeLabel)).setText(info.label);
		// A new listener is bound on every call, so a recycled row reports the home now at its
		// position, not the one it first showed.
		convertView.findViewById(R.id.ivSwitchHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mEvtHandler.sendEventMessage(EvtMsgCode.SWITCH, info);
			}
		});
		return convertView;
	}
}
