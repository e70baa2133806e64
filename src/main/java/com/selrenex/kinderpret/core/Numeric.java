/*
 * The number lesson shows ten number images one at a time and plays each one's spoken name.
 * Forward and backward buttons step through them and wrap around at either end. The count field is
 * the shared index into two parallel arrays, imgArr and soundsrc. Unless the REMOVE_ADS flag from
 * MainActivity is set, it sets up Mobile Ads with the child-directed tag and loads a banner and an
 * interstitial. It shows the interstitial when a step lands on an index divisible by four.
 * Firebase level_start and level_end events mark entry and exit.
 */
package com.selrenex.kinderpret.core;

import android.content.Context;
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

public class Numeric extends AppCompatActivity {
    /**
     * Read once in onCreate and kept for the life of this screen.
     */
    boolean ads_removed;
    /**
     * Null until a load succeeds, and null again once an ad has shown or failed to load. forwardd
     * and backwardd check it to choose between showing and reloading.
     */
    InterstitialAd mInterstitialAd;

    MediaPlayer mp;
    ImageView iView;

    /**
     * Index into both arrays, kept in 0..9 by the wrap-around in forwardd and backwardd.
     */
    int count = 0;
    /**
     * Parallel to imgArr: entry i is the spoken name for image i, and both hold ten entries.
     */
    int soundsrc[] = {R.raw.one, R.raw.two, R.raw.three, R.raw.four,
            R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten};
    int imgArr[] = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.forth, R.drawable.fifth,
            R.drawable.sixth, R.drawable.sevenfg, R.drawable.eight, R.drawable.nine, R.drawable.ten};
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Same file name and key that MainActivity writes when the purchase completes.
     */
    public static final String MY_PREF = "MyPref";
    public static final String REMOVE_ADS = "REMOVE_ADS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        SharedPreferences sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // A missing key reads as false, so ads run until a purchase has been stored.
        ads_removed = sharedPreferences.getBoolean(REMOVE_ADS, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must come before setContentView, as in MainActivity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_numeric_show);
        // Stops the music MainActivity started, so only the number sounds play here.
        stopService(new Intent(Numeric.this, PlayMusic.class));


        // When ads are removed, nothing ad-related is set up. mInterstitialAd stays null, and
        // forwardd and backwardd skip their ad branch because they test the same flag.
        if(!ads_removed){
            // COPPA compliance
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .build();
            // Set before initialize so every request built afterwards carries the child-directed
            // tag.
            MobileAds.setRequestConfiguration(requestConfiguration);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The first banner and interstitial load waits until the SDK has finished
                    // initializing.
                    requestNewInterstitial();
                }
            });


        }

        iView = findViewById(R.id.imageView5);
        // Starts on the image that matches count 0.
        iView.setImageResource(R.drawable.one);
        // With count at 0, this plays soundsrc[0] when the screen opens.
        onImageClick(null);

        // Same analytics setup as MainActivity under the screen name "Numeric". These static
        // fields are separate from MainActivity's.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Numeric");
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("level_name", "numeric");
        mFirebaseAnalytics.logEvent("level_start", bundle);

    }

    /**
     * Loads the banner and a fresh interstitial on every call. Besides the call after init, it
     * runs from forwardd and backwardd whenever no interstitial is ready, so the banner reloads
     * then too.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);


        // Loading is asynchronous, so an ad requested on one tap can only be shown at a later step
        // onto 0, 4 or 8.
        InterstitialAd.load(this,getResources().getString(R.string.InterstitialAd_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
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
                        // Left null so the next step divisible by four requests another ad instead
                        // of showing one.
                        mInterstitialAd = null;
                    }
                });

    }
    /**
     * Example: from count 3 the step goes to 4, and 4 % 4 is 0, so an ad is shown if loaded or
     * requested if not. From 9 the step reaches 10, wraps to 0 and is also an ad step.
     */
    public void forwardd(View view) {
        playSound(R.raw.multimedia_button_click);
        // Since count stays in 0..9, this test passes on every call.
        if (count < imgArr.length && count >= 0) {
            count++;
            if (count == imgArr.length) {
                // Wrap around to the first image
                count = 0;
            }
            iView.setImageResource(imgArr[count]);
            // playSound stops the click sound started at the top of this method, so the number's
            // name replaces it at once.
            onImageClick(null);
            if(!ads_removed){
            if(count % 4 == 0){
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
     * Example: from count 0 the step reaches -1 and wraps to 9, and 9 % 4 is 1, so no ad. From 1
     * the step reaches 0, which is an ad step.
     */
    public void backwardd(View view) {
        playSound(R.raw.multimedia_button_click);
        if (count >= 0 && count < imgArr.length) {
            count--;
            if (count == -1) {
                count = imgArr.length - 1;
            }
            iView.setImageResource(imgArr[count]);
            onImageClick(null);
            if(!ads_removed){
                if(count % 4 == 0){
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
     * Plays soundsrc[count] for count 0..9. Any other value falls to the empty default and plays
     * nothing.
     */
    public void onImageClick(View view) {
        switch (count) {
            case 0:
                playSound(soundsrc[0]);
                break;
            case 1:
                playSound(soundsrc[1]);
                break;
            case 2:
                playSound(soundsrc[2]);
                break;
            case 3:
                playSound(soundsrc[3]);
                break;
            case 4:
                playSound(soundsrc[4]);
                break;
            case 5:
                playSound(soundsrc[5]);
                break;
            case 6:
                playSound(soundsrc[6]);
                break;
            case 7:
                playSound(soundsrc[7]);
                break;
            case 8:
                playSound(soundsrc[8]);
                break;
            case 9:
                playSound(soundsrc[9]);
            default:

        }
    }

    /**
     * finish() does not end this method, so stopSound still runs and releases the click sound just
     * started, and level_end is still logged.
     */
    public void home(View v) {
        playSound(R.raw.multimedia_button_click);

        finish();
        stopSound();
        Bundle bundle = new Bundle();
        bundle.putString("level_name", "numeric");
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    /**
     * Logs the same level_end event as home, so both ways out close the level_start logged in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        stopSound();
        Bundle bundle = new Bundle();
        bundle.putString("level_name", "numeric");
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    public void numeric(View v) {
        playSound(R.raw.multimedia_button_click);
        // The "type" extra is set to "number" for the writing screen.
        Intent intent = new Intent(this, writing_numbers_for_preschool.class);
        intent.putExtra("type", "number");
        startActivity(intent);
    }

    /**
     * The last player, playing or done, is stopped first. create() returns null when the
     * resource cannot be loaded, so start() is guarded.
     */
    public void playSound(int n) {
        if (mp != null)
            stopSound();
        mp = MediaPlayer.create(this, n);
        if (mp != null) {
            mp.start(); // no need to call prepare(); create() does that for you
        }
    }

    /**
     * Calling it again does nothing, since the field is nulled after release.
     */
    public void stopSound() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

}
