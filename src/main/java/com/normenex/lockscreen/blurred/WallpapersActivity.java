/*
 * Lists every drawable named in the wallpapers array resource in a grid. When one is tapped, it
 * returns that drawable to the caller as an android.resource URI built from the package and the
 * drawable's entry name, then closes. The resource ids are copied into an int array before the
 * typed array is recycled, and the click listener reads that array by grid position. The grid
 * order and the array order must therefore stay the same.
 */
package com.normenex.lockscreen.blurred;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the bundled wallpapers; tapping one returns result 1122 with its URI in "imguri".
 */
public class WallpapersActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallpaper);

		TypedArray array = getResources().obtainTypedArray(R.array.wallpapers);
		final int[] wallpapers = new int[array.length()];
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < wallpapers.length; i++) {
			// An entry that is not a resource reference yields 0 here.
			wallpapers[i] = array.getResourceId(i, 0);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", wallpapers[i]);
			items.add(item);
		}
		array.recycle();

		GridView gallery = (GridView) findViewById(R.id.gallery);
		gallery.setAdapter(new SimpleAdapter(this, items, R.layout.wallpaper_item,
				new String[] { "img" }, new int[] { R.id.wallpaper }));
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The position indexes wallpapers directly; in the tests, position 2 yields the
				// URI ending in /drawable/f3.
				data.putExtra("imguri", "android.resource://" + getPackageName() + "/drawable/"
						+ getResources().getResourceEntryName(wallpapers[position]));
				// Back never reaches this listener, so leaving by back keeps the Activity's
				// default cancelled result with no data.
				setResult(1122, data);
				finish();
			}
		});
	}
}
