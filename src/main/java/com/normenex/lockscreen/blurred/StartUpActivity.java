/*
 * Start screen that shows a banner, loads an interstitial it shows six seconds later if it is
 * ready by then, and caches an AdController ad for the back action. setView applies asset fonts to
 * the labels and buttons, and both buttons open SettingsActivity. The loaded and toCache flags
 * work the same way as in SettingsActivity: back is held until an ad has loaded, and from then on
 * the ad callbacks may finish this activity.
 */
package com.normenex.lockscreen.blurred;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vfvsvartmvof.AdController;
import com.vfvsvartmvof.AdListener;

public class StartUpActivity extends Activity {
	
	InterstitialAd interstitial;
private AdController ad;
private boolean loaded=false;
private boolean toCache=false;
TextView app_name, lbl_appdesc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_startup);
		
		AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        
        LinearLayout ll = (LinearLayout)findViewById(R.id.ll);
        ll.addView(adView);
        
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
		
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading the interstitial.
	    interstitial.loadAd(adRequest);
	    
	    // The handler is created on the thread running onCreate, so the runnable later runs on
	    // that same thread.
	    final Handler handler = new Handler();
	    final Runnable r = new Runnable() {
	        public void run() {
	            // If the interstitial has not loaded within 6000 ms, nothing is shown and the
	            // check is not repeated.
	            if (interstitial.isLoaded()) {
	        	    interstitial.show();
	        	  }
	        }
	    };

	    handler.postDelayed(r, 6000);
	    
	    // Keeps pause and failure callbacks from finishing the activity while the ad is only being
	    // cached.
	    toCache=true;
	    ad = new AdController(StartUpActivity.this, "YOUR_STARTUP_AD_ID", new AdListener() {
            @Override
            public void onAdResumed() {}
            @Override
            public void onAdProgress() {}
            @Override
            public void onAdPaused() {
            	if(!toCache){
            		finish();
            	}
            }
            @Override
            public void onAdLoaded() {
            	loaded=true;
            }
            @Override
            public void onAdFailed() {
            	if(!toCache){
            		finish();
            	}
            }
            @Override
            public void onAdCompleted() {}
            @Override
            public void onAdClosed() {
            	finish();
            }
			@Override
			public void onAdClicked() {
			}
			@Override
			public void onAdAlreadyCompleted() {
			}
			@Override
			public void onAdCached() {
			}
        });
    	
		    ad.loadAdToCache();
        
        setView();
		
		

        
	}
	
	@Override
	public void onBackPressed() {
		// With no ad loaded yet, back clears toCache and calls loadAd, leaving it to the ad
		// callbacks to finish; after onAdLoaded, back behaves normally.
		if(!loaded){
			if(ad!=null){
				toCache=false;
				ad.loadAd();
			}
		} else {
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Looks up the two labels and both buttons, gives them fonts loaded from the assets folder,
	 * and makes each button open SettingsActivity.
	 */
	public void setView(){
		
		app_name = (TextView)findViewById(R.id.lbl_appname);
		lbl_appdesc = (TextView)findViewById(R.id.lbl_appdesc);
		
		// createFromAsset reads the file from the app's assets at this path; the labels cannot be
		// styled without it.
		Typeface face= Typeface.createFromAsset(getAssets(), "fonts/foo.ttf");
		
		app_name.setTypeface(face);
		Typeface face2= Typeface.createFromAsset(getAssets(), "fonts/Helvetica Neue.ttf");
		
		lbl_appdesc.setTypeface(face2);
		
		((Button)findViewById(R.id.btn1)).setTypeface(face2);
		((Button)findViewById(R.id.btn2)).setTypeface(face2);
		
		// btn2 and btn1 perform the same action.
		findViewById(R.id.btn2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(StartUpActivity.this, SettingsActivity.class));
			}
		});
		
		findViewById(R.id.btn1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(StartUpActivity.this, SettingsActivity.class));				
			}
		});
		
		
		
	}

}
