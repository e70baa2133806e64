/*
 * Shows one colour at a time: a picture from imgArr, a matching image from txtArr and a sound from
 * soundsrc, all chosen by the same index count. forwardd and backwardd step count round in a loop
 * and play the new clip, and tapping the image replays it. The single MediaPlayer in mp carries
 * every clip, so playSound stops the previous one before starting the next. Unless the REMOVE_ADS
 * preference is set, ads load once initialization completes and an interstitial is shown whenever
 * count lands on a multiple of four. Analytics events mark entering and leaving the colors level.
 */
package com.selrenex.kinderpret.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ColorsShow extends AppCompatActivity {
	ImageView iView,iView2;
	/**
	 * The current clip's player, or null after stopSound; only playSound and stopSound assign it.
	 */
	MediaPlayer mp;
	private FirebaseAnalytics mFirebaseAnalytics;
	public static final String REMOVE_ADS="REMOVE_ADS";
	public static final String MY_PREF="MyPref";
	/**
	 * Read once in onCreate; when true, ads are never configured, loaded or shown on this screen.
	 */
	boolean ads_removed;
	/**
	 * Static, so each new instance of this screen replaces these in onCreate.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	/**
	 * A loaded interstitial; null before the first load, after a failed load and once shown.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Three parallel arrays of 11 entries in the same order; count indexes all of them, so they
	 * must stay equal in length and order.
	 */
	int soundsrc[]={R.raw.blou,R.raw.bruin,R.raw.geel,R.raw.groen,R.raw.grys,R.raw.oranje,
			R.raw.pers,R.raw.pienk,R.raw.rooi,R.raw.swart,R.raw.wit};
	int imgArr[]={R.drawable.blou,R.drawable.bruin,R.drawable.geel,R.drawable.groen,R.drawable.grys,R.drawable.oranje,
			R.drawable.pers,R.drawable.pienk,R.drawable.rooi,R.drawable.swart,R.drawable.wit};        
	int txtArr[]={R.drawable.blou_text,R.drawable.bruin_text,R.drawable.geel_text,R.drawable.groen_text,R.drawable.grys_text,R.drawable.oranje_text,
			R.drawable.pers_text,R.drawable.pienk_text,R.drawable.rooi_text,R.drawable.swart_text,R.drawable.wit_text};
	/**
	 * Index into the arrays, kept in 0 to 10 by the wrap-around in forwardd and backwardd.
	 */
	int count=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getApplicationContext().getSharedPreferences(MY_PREF, MODE_PRIVATE);
		// False when the preference was never written, so ads are on by default.
		ads_removed = pref.getBoolean(REMOVE_ADS, false);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			
		setContentView(R.layout.activity_colors_show);  
	
    	// Stops any running PlayMusic service so only this screen's clips are heard.
    	stopService(new Intent(this, PlayMusic.class));
    	
    	if (! ads_removed) {
			// Set before MobileAds.initialize so the child-directed tag applies to every later ad
			// request.
			RequestConfiguration requestConfiguration
					= new RequestConfiguration.Builder()
					.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
					.build();
			MobileAds.setRequestConfiguration(requestConfiguration);

			// The banner and first interstitial are requested only once initialization completes.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					requestNewInterstitial();
				}
			});
		}



    	iView=findViewById(R.id.imageView3);
    	iView2 = findViewById(R.id.imageView4); 
         
        // blou and blou_text are imgArr[0] and txtArr[0], matching count 0, and the clip played
        // below is soundsrc[0].
        iView.setImageResource(R.drawable.blou);
        iView2.setImageResource(R.drawable.blou_text);
         
        playSound(soundsrc[count]); 
        
		analytics=GoogleAnalytics.getInstance(this);
		// Hits are batched locally and sent every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.enableExceptionReporting(true);

		// Set before the hit below so that the hit carries this screen name.
		tracker.setScreenName("ColorsShow");
		analytics.reportActivityStart(this);

		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Pairs with the level_end logged from home or onBackPressed, both with level_name colors.
		Bundle params = new Bundle();
		params.putString("level_name", "colors");
		mFirebaseAnalytics.logEvent("level_start", params);
	}

	/**
	 * Reloads the banner and loads a fresh interstitial with the same request; called after
	 * initialization and when a multiple-of-four slide finds no interstitial ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		AdView mAdView = findViewById(R.id.adView);
		mAdView.loadAd(adRequest);
		InterstitialAd.load(this,getResources().getString(R.string.InterstitialAd_unit_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The mInterstitialAd reference will be null until
				// an ad is loaded.
				mInterstitialAd = interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						Log.d("TAG", "The ad was dismissed.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						Log.d("TAG", "The ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when fullscreen content is shown.
						// Make sure to set your reference to null so you don't
						// show it a second time.
						mInterstitialAd = null;
						Log.d("TAG", "The ad was shown.");
					}
				});
				Log.i("ContentValues", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i("ContentValues", loadAdError.getMessage());
				// Null makes the next qualifying slide request a new ad rather than show one.
				mInterstitialAd = null;
			}
		});

	}

	/**
	 * From 10, count becomes 11, equal to the length, and resets to 0. Example: from 7 to 8, 8 % 4
	 * is 0, so an interstitial is shown or, if none is ready, requested; the same holds on
	 * reaching 0 or 4.
	 */
	public void forwardd(View view) 
	{
		playSound(R.raw.multimedia_button_click); 
	     
	    
		if(count<imgArr.length && count>=0)
    		{
    		count+=1; 
    		if (count== imgArr.length)
    		{
    			count=0;
    		}    
    		iView.setImageResource(imgArr[count]);     
	    	iView2.setImageResource(txtArr[count]);  
	    	// Both images are set before the clip plays, so sound and pictures agree; the colour's
	    	// clip replaces the click started above.
	    	speakImage(null);
	    	if (! ads_removed) {
				if ((count % 4) == 0) {
					if (mInterstitialAd != null) {
						mInterstitialAd.show(this);
					} else {
						requestNewInterstitial();
					}
				}
			}
	    	
    		}
	}
	 
	 
	/**
	 * From 0, count becomes -1 and wraps to 10; stepping from 5 to 4 or from 1 to 0 reaches the
	 * interstitial check.
	 */
	public void backwardd(View view) 
	{
		playSound(R.raw.multimedia_button_click); 
	     
	    
		if(count>=0 && count<imgArr.length)
    		{
    		count-=1; 
    		if (count== -1)
    		{
    			count=imgArr.length-1;
    		}    
    		iView.setImageResource(imgArr[count]);
	    	iView2.setImageResource(txtArr[count]);  
	    	speakImage(null);
	    	if (! ads_removed) {
				if ((count % 4) == 0) {
					if (mInterstitialAd != null) {
						mInterstitialAd.show(this);
					} else {
						requestNewInterstitial();
					}
				}
			}
	    	
    		}
	}
	
	/**
	 * Plays the same clip as onImageClick; both ignore their view, so the arrows pass null.
	 */
	public void speakImage(View view)
	{
		playSound(soundsrc[count]);
	       
	}
	
	public void onImageClick(View view)
	{
		playSound(soundsrc[count]);
	       
	}
	

	public void home(View view) 
	{ 
		playSound(R.raw.multimedia_button_click);
	     // Unlike the back button, home starts MainActivity before finishing; stopSound then also
	     // ends the click clip started above.
	     startActivity(new Intent(ColorsShow.this,MainActivity.class));
	     finish();        
	     stopSound();
		 Bundle params = new Bundle();
		 params.putString("level_name", "colors");
		 mFirebaseAnalytics.logEvent("level_end", params);
	}

	@Override
	public void onBackPressed()
	{
		// Stops the clip and logs level_end with level_name colors, as home does.
		super.onBackPressed();
        finish();
        stopSound();
		Bundle params = new Bundle();
		params.putString("level_name", "colors");
		mFirebaseAnalytics.logEvent("level_end", params);
	}
	public void playSound(int soundID){
		
		// Stops the last sound, playing or done, so two never overlap.
		if (mp != null){
			stopSound();
		} 
		  
		// MediaPlayer.create returns null when the resource cannot be played; then nothing starts
		// and mp stays null.
		mp = MediaPlayer.create(ColorsShow.this, soundID); 
		if (mp != null){
			mp.start();
		}  
		 
	}
	  
	public void stopSound(){
		if (mp != null){
			// Nulling mp after release makes repeat calls no-ops and keeps playSound from touching
			// a released player.
			mp.stop();
			mp.release();
			mp = null;
		}
	}

}
