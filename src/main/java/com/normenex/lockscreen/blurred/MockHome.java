package com.normenex.lockscreen.blurred;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes inside onCreate, so starting it never leaves a screen up.
 */
public class MockHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stub this is a stub home!
		finish();
	}
	
}
