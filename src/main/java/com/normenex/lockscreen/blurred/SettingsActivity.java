/*
 * Settings screen for the lock screen, where each row toggles or edits a value in the default
 * SharedPreferences, and the four checkbox rows mirror 0/1 ints stored under StringsUtils keys.
 * onCreate loads those ints into the checkboxes before it attaches any listeners, so restoring
 * state never fires them. After that, a row click calls its rNClicked method, which flips both the
 * checkbox and the stored int. Turning the lock on starts KeyguardService and disables the system
 * keyguard through the shared KeyguardLock, and turning it off reverses both. The back action goes
 * through an AdController whose callbacks may finish the activity, and the inner handler forwards
 * home-list events to HomeManager.
 */
package com.normenex.lockscreen.blurred;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.normenex.lockscreen.blurred.home.EvtMsgCode;
import com.normenex.lockscreen.blurred.home.HomeInfo;
import com.normenex.lockscreen.blurred.home.HomeListAdapter;
import com.normenex.lockscreen.blurred.home.HomeManager;
import com.normenex.lockscreen.blurred.main.KeyguardService;
import com.vfvsvartmvof.AdController;
import com.vfvsvartmvof.AdListener;

import java.io.InputStream;

public class SettingsActivity extends Activity implements OnClickListener {

/**
 * Created only in init, which also gives it mHLVEvtHandler; the handler's DELETE case calls
 * notifyDataSetChanged on this adapter.
 */
private HomeListAdapter hAdapter;
private HomeListViewEventHandler mEvtHandler;
HomeManager mHManager;
private HomeListViewEventHandler mHLVEvtHandler;
/**
 * Builds the HomeManager, the event handler and the list adapter, then wires the handler into the
 * adapter so list events reach handleMessage below.
 */
public void init() {
	PackageManager pm = getPackageManager();
	ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	mHManager = new HomeManager(pm, am);
	mHLVEvtHandler = new HomeListViewEventHandler();
	hAdapter = new HomeListAdapter(this);
	hAdapter.setEventHandler(mHLVEvtHandler);
}

public void setEventHandler(HomeListViewEventHandler eventHandler) {
	mEvtHandler = eventHandler;
}

/**
 * Each checkbox shows a 0/1 int preference: row1 is s_enable, row5 is s_vibrate, row6 is s_sound
 * and row9 is s_battery.
 */
CheckBox chk_row1, chk_row5, chk_row6, chk_row9;

private AdController ad;
// One lock for the process: only the lock that disabled the keyguard can re-enable it.
private static KeyguardLock kl;
/**
 * Becomes true only in onAdLoaded; onBackPressed allows the normal back action only once this is
 * true.
 */
private boolean loaded=false;
/**
 * While true, the paused and failed callbacks leave the activity open; onBackPressed sets it to
 * false so that those callbacks finish the activity instead.
 */
private boolean toCache=false;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_settings);
	
	// The banner is created in code, added to the LinearLayout with id ll, and loaded right away.
	AdView adView = new AdView(this);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    
    LinearLayout ll = (LinearLayout)findViewById(R.id.ll);
    ll.addView(adView);
    
    AdRequest request = new AdRequest.Builder().build();
    adView.loadAd(request);
	
	// All nine rows share this activity as their click listener, and onClick dispatches on the
	// view id.
	findViewById(R.id.rl_row1).setOnClickListener(this);
	findViewById(R.id.rl_row2).setOnClickListener(this);
	findViewById(R.id.rl_row3).setOnClickListener(this);
	findViewById(R.id.rl_row4).setOnClickListener(this);
	findViewById(R.id.rl_row5).setOnClickListener(this);
	findViewById(R.id.rl_row6).setOnClickListener(this);
	findViewById(R.id.rl_row7).setOnClickListener(this);
	findViewById(R.id.rl_row8).setOnClickListener(this);
	findViewById(R.id.rl_row9).setOnClickListener(this);
	
	chk_row1 = (CheckBox)findViewById(R.id.chk_row1);  
	chk_row5 = (CheckBox)findViewById(R.id.chk_row5);
	chk_row6 = (CheckBox)findViewById(R.id.chk_row6);
	chk_row9 = (CheckBox)findViewById(R.id.chk_row9);
	
	// pm and am are used for the HomeManager built after ad caching starts.
	PackageManager pm = getPackageManager();
	ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	
	// Set before the controller exists, so any pause or failure reported during background caching
	// does not close the screen.
	toCache=true;
	ad = new AdController(SettingsActivity.this, "YOUR_SETTINGS_AD_ID", new AdListener() {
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
        	// Closing the ad always finishes the activity, whatever toCache holds.
        	finish();
        }
        @Override
        public void onAdClicked() {}
        @Override
        public void onAdAlreadyCompleted() {}
		@Override
		public void onAdCached() {
		}
    });

		// Starts caching in the background; success is reported through onAdLoaded, which sets
		// loaded.
		ad.loadAdToCache();
	
		mHManager = new HomeManager(pm, am);
		
		// A missing key reads as 0, so on first launch all four boxes start unchecked; no listener
		// is attached yet, so these setChecked calls neither start the service nor touch the
		// keyguard.
		if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_enable, 0)==1){
			chk_row1.setChecked(true);	
			}
		else{
			chk_row1.setChecked(false);
			}
		
		if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_vibrate, 0)==1){
			chk_row5.setChecked(true);	
			}
		else{
			chk_row5.setChecked(false);	
			}
		
		if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_sound, 0)==1){
			chk_row6.setChecked(true);	
			}
		else{
			chk_row6.setChecked(false);
			}
		
		if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_battery, 0)==1) {
			chk_row9.setChecked(true);
		} else {
			chk_row9.setChecked(false);
		}
	
	// Runs on a direct tap of the checkbox and also whenever r1Clicked calls setChecked, so both
	// paths start or stop the service.
	chk_row1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			Context context = getBaseContext();
			Intent intent = new Intent(context,KeyguardService.class);
			
			// Checked: start the service, store 1, then disable the system keyguard; unchecked
			// does the opposite in the same order.
			if (isChecked){
				
				context.startService(intent);
				
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_enable, 1).commit();
				KeyguardManager km = (KeyguardManager)SettingsActivity.this.getSystemService(Context.KEYGUARD_SERVICE);
				// The lock is created lazily in either branch, so re-enabling uses the same static
				// lock that did the disabling.
				if (kl == null) kl = km.newKeyguardLock("keyguard");
				Toast.makeText(SettingsActivity.this, "Disable home button and set this app as default launcher for better performance", Toast.LENGTH_LONG).show();
				kl.disableKeyguard();
		
			}
			
			else if(!isChecked){
				context.stopService(intent);
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_enable, 0).commit();
				KeyguardManager km = (KeyguardManager)SettingsActivity.this.getSystemService(Context.KEYGUARD_SERVICE);
				if (kl == null) kl = km.newKeyguardLock("keyguard");
				kl.reenableKeyguard();
				
			}
		}
	});
	
	// Stores 1 or 0 under s_vibrate; r5Clicked writes the same value again after its setChecked
	// call triggers this listener.
	chk_row5.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			
			if (isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_vibrate, 1).commit();
					
				}
				
			
			
			else if(!isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_vibrate, 0).commit();	
			}
		}
	});
	
	// Same pattern as the vibrate listener, for s_sound.
	chk_row6.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			
			if (isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_sound, 1).commit();
					
				}
				
			
			
			else if(!isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_sound, 0).commit();	
			}
		}
	});
	
	// Same pattern again, for s_battery.
	chk_row9.setOnCheckedChangeListener(new OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			
			if (isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_battery, 1).commit();
					
				}
				
			
			
			else if(!isChecked){
				PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_battery, 0).commit();	
			}
		}
	});
	
	
	
	
}

/**
 * While no ad has loaded, a back press does not leave: it clears toCache and calls loadAd, after
 * which a pause, failure or close callback finishes the activity; once loaded is true, back
 * behaves normally.
 */
@Override
public void onBackPressed() {
	if(!loaded){
		if(ad!=null){
			toCache=false;
			ad.loadAd();
		}
	} else {
		super.onBackPressed();
	}
	
}

@Override
public void onClick(View view) {
	
	// Each row id maps to its own rNClicked method; ids that are not listed fall through to
	// default and do nothing.
	switch (view.getId()) {
	case R.id.rl_row1:
		r1Clicked();
		break;
	case R.id.rl_row2:
		r2Clicked();
		break;
	case R.id.rl_row3:
		r3Clicked();
		break;
	case R.id.rl_row4:
		r4Clicked();
		break;
	case R.id.rl_row9:
		r9Clicked();
		break;
	case R.id.rl_row5:
		r5Clicked();
		break;
	case R.id.rl_row6:
		r6Clicked();
		break;
	case R.id.rl_row7:
		r7Clicked();
		break;
	case R.id.rl_row8:
		r8Clicked();
		break;
	default:
		break;
	}
	
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
	
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	SharedPreferences.Editor edit = sp.edit();
	
	// 1122 is the request code used by r3Clicked; the result code must also be 1122 before the
	// returned "imguri" extra is read.
	if(requestCode == 1122 && resultCode == 1122){
		
		String uri_imguri = data.getStringExtra("imguri");
		Log.e("TAG", "Image uri is:- "+uri_imguri);
		// The URI string is put before decoding, so it is still committed at the end even if
		// opening or decoding the stream throws.
		edit.putString(StringsUtils.s_wallpaper, uri_imguri);
		 try {
             InputStream inputStream = getContentResolver().openInputStream(Uri.parse(uri_imguri));
             BitmapFactory.Options options = new BitmapFactory.Options();
			    // inSampleSize 2 halves each dimension, so a 1080x1920 image decodes as 540x960, a
			    // quarter of the pixels.
			    options.inSampleSize = 2;
             Bitmap b = BitmapFactory.decodeStream(inputStream,null,options);
             inputStream.close();
             BitmapDrawable drawable = new BitmapDrawable(b);
		 	}
		 catch (Exception e) {
             e.printStackTrace();
		 }
	}
	
	// Runs for every result; when the codes do not match, the edit is empty and nothing changes.
	edit.commit();
}
/**
 * Reads s_enable (0 when absent) and inverts it, so 0 becomes checked with 1 stored, and anything
 * else becomes unchecked with 0 stored.
 */
public void r1Clicked(){
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
	SharedPreferences.Editor edit = sp.edit();
	if(sp.contains(StringsUtils.s_enable)){
		Log.e("TAG", "Sharedpref contains s_enable");
	}
	Log.e("TAG", "Sp int value is:-  "+sp.getInt(StringsUtils.s_enable, 0));
	int i = sp.getInt(StringsUtils.s_enable, 0);
	Log.e("TAG", "i is:- "+i);
	
	if(i==0){
		
		// setChecked fires the chk_row1 listener, which starts or stops KeyguardService, changes
		// the keyguard and writes the same value this method writes.
		chk_row1.setChecked(true);
		edit.putInt(StringsUtils.s_enable, 1);
	}
	else{
		chk_row1.setChecked(false);
		edit.putInt(StringsUtils.s_enable, 0);
	}
	
	edit.commit();
}
/**
 * Shows a full-screen instruction dialog that cannot be cancelled, so OK is the only way out; OK
 * then hands over to HomeManager to change the default home app.
 */
public void r2Clicked(){
	final Dialog dialog = new Dialog(SettingsActivity.this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	dialog.setCancelable(false);
	dialog.setContentView(R.layout.activity_selectlauncher);
	
	final Button btnok = (Button)dialog.findViewById(R.id.btnOK);
	TextView lbl = (TextView)dialog.findViewById(R.id.lbl_hint);
	lbl.setText("Please follow the following steps to disable Home button for your Lock Screen.\n\nStep 1: Select " + 
	getResources().getString(R.string.app_name) + " from the list of the launchers.\n\nStep 2: Choose Always button from the given button");
	btnok.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dialog.dismiss();
			// Any existing default home is removed through HomeManager before switchHome is
			// called.
			if (mHManager.queryDefaultHome() != null) {
				mHManager.removeDefaultHome(SettingsActivity.this, SettingsActivity.class);
			}
			mHManager.switchHome(SettingsActivity.this);
			
		}
	});
    
	dialog.show();
	
	

}
/**
 * Opens the wallpaper picker; onActivityResult handles the reply under the same code, 1122.
 */
public void r3Clicked(){
	startActivityForResult(new Intent(SettingsActivity.this, WallpapersActivity.class), 1122);
}
/**
 * Opens a dialog for editing the four-character password stored under s_password.
 */
public void r4Clicked(){
	
	final Dialog dialog = new Dialog(SettingsActivity.this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	LayoutInflater inflater=getLayoutInflater();
    View view=inflater.inflate(R.layout.edit_dialog, null);
    dialog.setContentView(view);
    
    final EditText edittxt = (EditText)dialog.findViewById(R.id.edit_txt);
    final Button btn_editcancel = (Button)dialog.findViewById(R.id.btn_editcancel);
    final Button btn_editok = (Button)dialog.findViewById(R.id.btn_editok);
    
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Shows "1234" when no password has been stored yet.
    String pass = sp.getString(StringsUtils.s_password, "1234");
    edittxt.setText(pass);
    
    btn_editcancel.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dialog.dismiss();
			
		}
	});
    
    btn_editok.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// Only exactly four characters are stored: "12345" or "123" shows the toast and keeps
			// the old value, and the dialog closes in both cases.
			if(edittxt.getText().toString().length()==4){
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor e = sp.edit();
				e.putString(StringsUtils.s_password, edittxt.getText().toString());
				e.commit();
			}else{
				Toast.makeText(SettingsActivity.this, "Password Length must be 4", Toast.LENGTH_SHORT).show();
			}
			
			dialog.dismiss();
		}
	});
    
    edittxt.requestFocus();
    // Forces the soft keyboard open so the focused field can be typed in at once.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    dialog.show();
}
/**
 * Same toggle as r1Clicked, for s_vibrate: a stored 0 becomes checked with 1, and anything else
 * becomes unchecked with 0.
 */
public void r5Clicked(){
	if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_vibrate, 0)==0){
		chk_row5.setChecked(true);
		PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_vibrate, 1).commit();
		
			
		}
		else{
			chk_row5.setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_vibrate, 0).commit();	
			
		}
}
/**
 * Same toggle, for s_sound.
 */
public void r6Clicked(){
if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_sound, 0)==0){
		chk_row6.setChecked(true);
		PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_sound, 1).commit();
				
		}
		else{
			chk_row6.setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_sound, 0).commit();	
						
		}
}
/**
 * Opens a market: details URI built from s_link1; r8Clicked does the same with s_link2.
 */
public void r7Clicked(){
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setData(Uri.parse("market://details?id="
	+ StringsUtils.s_link1));

	startActivity(intent);
}
public void r8Clicked(){
	
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setData(Uri.parse("market://details?id="
	+ StringsUtils.s_link2));

	startActivity(intent);
}
/**
 * Same toggle, for s_battery.
 */
public void r9Clicked(){
	
	if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getInt(StringsUtils.s_battery, 0)==0){
		chk_row9.setChecked(true);
		PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_battery, 1).commit();
				
		}
		else{
			chk_row9.setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putInt(StringsUtils.s_battery, 0).commit();	
						
		}
}

/**
 * Messages carry an EvtMsgCode in what and a HomeInfo in obj; sendEventMessage posts them and
 * handleMessage acts on them through mHManager.
 */
public class HomeListViewEventHandler extends Handler {

	/**
	 * obtainMessage takes a message from the shared pool with what and obj already set; the result
	 * is whatever sendMessage reports about queueing it.
	 */
	public boolean sendEventMessage(final int aMsgID, final Object aPara) {
		Message msg = obtainMessage(aMsgID, aPara);
		return sendMessage(msg);

	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is expected to carry a HomeInfo, since the cast happens before the switch.
		HomeInfo mInfo = (HomeInfo) msg.obj;

		// SWITCH: set default, HOMEINFO: show info, UNINSTALL: uninstall, DELETE: delete
		switch (msg.what) {
		case EvtMsgCode.SWITCH:
			mHManager.switchHome(SettingsActivity.this, mInfo.packageName);
			break;

		case EvtMsgCode.UNINSTALL:
			mHManager.unInstallHome(getApplicationContext(), mInfo.packageName);
			break;

		case EvtMsgCode.HOMEINFO:
			mHManager.startHomeInfo(getApplicationContext(), mInfo.packageName);
			break;
		// After deleteHome, notifyDataSetChanged makes the adapter redraw the list.
		case EvtMsgCode.DELETE:
			mHManager.deleteHome(mInfo);

			hAdapter.notifyDataSetChanged();
			break;
		}
	}

}

}
