/*
 * Shows one animal at a time: its picture, its spoken name, then a second later its animal sound.
 * The index count picks the same position in three parallel arrays, and forwardd and backwardd
 * step it round in a loop, replaying through onImageClick. All audio goes through the single
 * MediaPlayer in mp, which playSound replaces and stopSound releases, so only one clip plays at a
 * time. Unless the REMOVE_ADS preference is set, a banner and an interstitial load once ad
 * initialization completes, and the interstitial is shown when count lands on a multiple of four.
 * Analytics events mark the start and end of the level.
 */
package com.selrenex.kinderpret.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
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

public class Animals extends AppCompatActivity {
	ImageView iView;
	/**
	 * The player of the clip now playing, or null once stopSound has released it; playSound and
	 * stopSound are the only code that sets it.
	 */
	MediaPlayer mp; 
	// One handler for the delayed animal sounds, so onDestroy can cancel those still pending.
	Handler handler = new Handler();
	private FirebaseAnalytics mFirebaseAnalytics;
	public static final String REMOVE_ADS="REMOVE_ADS";
	public static final String MY_PREF="MyPref";
	/**
	 * Read once in onCreate; when true, no ad is configured, loaded or shown for the life of this
	 * screen.
	 */
	boolean ads_removed;
	/**
	 * Static, so each new instance of this screen replaces these in onCreate.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	/**
	 * A loaded interstitial ready to show; null before the first load, after a failed load and
	 * once it has been shown.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Spoken names, pictures and sounds are parallel arrays of 18 entries in the same animal
	 * order; count indexes all three, so an entry added to one must go at the same position in the
	 * others.
	 */
	int animalName[]={R.raw.anilma_bear,R.raw.anilma_camel,R.raw.anilma_cat,R.raw.anilma_cow,R.raw.anilma_dog,R.raw.anilma_dolphin,
		R.raw.anilma_duck,R.raw.anilma_elephant,R.raw.anilma_frog,R.raw.anilma_horse,R.raw.anilma_lion,R.raw.anilma_monkey,R.raw.anilma_mouse,
		R.raw.anilma_owl,R.raw.anilma_pig,R.raw.anilma_sheep,R.raw.anilma_tiger,R.raw.anilma_zebra};
	int imgArr[] = {R.drawable.bear,R.drawable.camel,R.drawable.cat,R.drawable.cow,R.drawable.dog,R.drawable.dolphin,
			R.drawable.duck,R.drawable.elephant,R.drawable.frog,R.drawable.horse,R.drawable.lion,R.drawable.monkey,
			R.drawable.mouse,R.drawable.owl,R.drawable.pig,R.drawable.sheep,R.drawable.tiger,R.drawable.zebra};
	int soundsrc[]={R.raw.bear,R.raw.camel,R.raw.cat,R.raw.cow,R.raw.dog,R.raw.dolphin,R.raw.duck,
			R.raw.elephant,R.raw.frog,R.raw.horse,R.raw.lion,R.raw.monkey, R.raw.mouse,R.raw.owl,
			R.raw.pig,R.raw.sheep,R.raw.tiger,R.raw.zebra}; 
	/**
	 * Index of the animal on screen, kept in 0 to 17 by the wrap-around in forwardd and backwardd.
	 */
	int count=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getApplicationContext().getSharedPreferences(MY_PREF, MODE_PRIVATE);
		// False when the preference was never written, so ads are on by default.
		ads_removed = pref.getBoolean(REMOVE_ADS, false);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			
		setContentView(R.layout.activity_animals_names);  
	
    	// Stops any running PlayMusic service before this screen plays its own clips; stopping one
    	// that is not running does nothing.
    	stopService(new Intent(this, PlayMusic.class));
    	
    	if (! ads_removed) {
			// The child-directed tag is set before MobileAds.initialize so it applies to every ad
			// request made afterwards.
			RequestConfiguration requestConfiguration
					= new RequestConfiguration.Builder()
					.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
					.build();
			MobileAds.setRequestConfiguration(requestConfiguration);

			// The first banner and interstitial are requested only after initialization completes.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					requestNewInterstitial();
				}
			});
		}
		
    	iView=findViewById(R.id.imageView5);
    	 
        // bear is imgArr[0], matching count 0, so the first picture agrees with the arrays.
        iView.setImageResource(R.drawable.bear);
         
        // Plays the name now and queues the animal sound a second later; the sound then replaces
        // the name through playSound, cutting it short if the name runs past 1000 ms.
        playSound(animalName[count]); 
        
        Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				animalSounds();
			 }
			 }; 

		handler.postDelayed(myRunnable, 1000);
	       
		analytics=GoogleAnalytics.getInstance(this);
		// Hits are batched locally and sent every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.enableExceptionReporting(true);

		// The screen name must be set before the hit below so that the hit carries it.
		tracker.setScreenName("Animals");
		analytics.reportActivityStart(this);

		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Pairs with the level_end logged from home or onBackPressed, both with level_name
		// animals.
		Bundle params = new Bundle();
		params.putString("level_name", "animals");
		mFirebaseAnalytics.logEvent("level_start", params);
	}
	@Override
	public void onDestroy() 
	{ 
		super.onDestroy(); 
		handler.removeCallbacksAndMessages(null);
		// Releases the player so no clip outlives the screen.
		stopSound();
	}
	
	public void onPause()
	{
		super.onPause();
		
		stopSound();
	}
	
	public void animalSounds()
	{
		// Reads count when it runs, not when it was queued, so if the child changes animal within
		// the second, the sound is that of the animal then on screen.
		playSound(soundsrc[count]); 
	}

	/**
	 * Reloads the banner in adView and loads a new interstitial with the same request; called
	 * after ad initialization and whenever a slide that should show an interstitial finds none
	 * ready.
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
				// Null here makes the next multiple-of-four slide retry the load instead of
				// showing.
				mInterstitialAd = null;
			}
		});

	}

	/**
	 * Advances count with wrap-around: from 17 it becomes 18, equal to the array length, and is
	 * reset to 0. Example: from 3 to 4, 4 % 4 is 0, so an interstitial is shown or, if none is
	 * ready, requested.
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
    		// onImageClick ignores its view, so null is passed; it replays the name and the
    		// delayed sound for the new animal.
    		onImageClick(null);
    		
    		if (! ads_removed) {
				// True at indexes 0, 4, 8, 12 and 16, including the wrap from 17 to 0.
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
	 * Mirror of forwardd: from 0, count becomes -1 and wraps to 17. Stepping from 5 to 4 or from 1
	 * to 0 reaches the interstitial check.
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
    		onImageClick(null);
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
	 * Each call queues its own delayed animalSounds, so quick repeated taps leave several queued;
	 * each plays the sound for count when it runs, replacing the clip before it.
	 */
	public void onImageClick(View view)
	{
		playSound(animalName[count]);
                Runnable myRunnable = new Runnable() {
                      @Override
                      public void run() {
                            animalSounds();
                       }
                       };
                handler.postDelayed(myRunnable, 1000);
	       
	}   
	
	public void home(View view) 
	{ 
		playSound(R.raw.multimedia_button_click);
	     // Finishes without starting another screen; stopSound then also ends the click clip
	     // started just above.
	     finish();
	     stopSound();  
		Bundle params = new Bundle();
		params.putString("level_name", "animals");
		mFirebaseAnalytics.logEvent("level_end", params);
	}
	public void playSound(int soundID){
		
		// Stops the last sound, playing or done, so two never overlap.
		if (mp != null){
			stopSound();
		} 
		  
		// MediaPlayer.create returns null when the resource cannot be played; then nothing starts
		// and mp stays null.
		mp = MediaPlayer.create(Animals.this, soundID); 
		if (mp != null){
			mp.start();
		}  
		 
	}
	  
	public void stopSound(){
		if (mp != null){
			// Nulling mp after release keeps later calls from touching a released player and makes
			// repeat calls no-ops.
			mp.stop();
			mp.release();
			mp = null;
		}
	}

    public void onBackPressed() 
    {
    	// Same ending as home: stops the clip and logs level_end with level_name animals.
    	super.onBackPressed();
        finish();
        stopSound();
		Bundle params = new Bundle();
		params.putString("level_name", "animals");
		mFirebaseAnalytics.logEvent("level_end", params);
    } 

}
