/*
 * Teaches the alphabet one letter at a time, showing a picture and a letter image side by side and
 * playing a spoken clip for the current letter. Three parallel 26-entry arrays hold the pictures,
 * clips and letter images, and all are indexed by count. The forward and backward handlers move
 * count around a ring, update both views and replay the letter's clip. onCreate reads the
 * ad-removal flag, stops the music service, then shows and speaks the first letter. Unless ads are
 * removed, it configures child-directed ads whose initialization calls requestNewInterstitial.
 * Every fourth position shows a loaded interstitial or starts a load; numeric opens the abc_game
 * activity.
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

public class ImageShow extends AppCompatActivity{
    /**
     * iView shows the picture from imgArr and iView2 shows the letter from txtArr, both for the
     * same count.
     */
    ImageView iView, iView2;
    /**
     * One picture per letter. Its length of 26 is the wrap bound for count, so soundsrc and txtArr
     * must keep the same length and order, because the same count indexes all three.
     */
    int[] imgArr={
            R.drawable.b1,
            R.drawable.b2,
            R.drawable.b3,
            R.drawable.b4,
            R.drawable.b5,
            R.drawable.b6,
            R.drawable.b7,
            R.drawable.b8,
            R.drawable.b9,
            R.drawable.b10,
            R.drawable.b11,
            R.drawable.b12,
            R.drawable.b13,
            R.drawable.b14,
            R.drawable.b15,
            R.drawable.b16,
            R.drawable.b17,
            R.drawable.b18,
            R.drawable.b19,
            R.drawable.b20,
            R.drawable.b21,
            R.drawable.b22,
            R.drawable.b23,
            R.drawable.b24,
            R.drawable.b25,
            R.drawable.b26};
    /**
     * One clip per letter, played for the current count by onCreate, speakImage and speakText.
     */
    int[] soundsrc=
            {
                    R.raw.abc1,
                    R.raw.abc2,
                    R.raw.abc3,
                    R.raw.abc4,
                    R.raw.abc5,
                    R.raw.abc6,
                    R.raw.abc7,
                    R.raw.abc8,
                    R.raw.abc9,
                    R.raw.abc10,
                    R.raw.abc11,
                    R.raw.abc12,
                    R.raw.abc13,
                    R.raw.abc14,
                    R.raw.abc15,
                    R.raw.abc16,
                    R.raw.abc17,
                    R.raw.abc18,
                    R.raw.abc19,
                    R.raw.abc20,
                    R.raw.abc21,
                    R.raw.abc22,
                    R.raw.abc23,
                    R.raw.abc24,
                    R.raw.abc25,
                    R.raw.abc26

            };

    /**
     * One letter image per position, shown in iView2.
     */
    int[] txtArr={
            R.drawable.a,
            R.drawable.b,
            R.drawable.c,
            R.drawable.d,
            R.drawable.e,
            R.drawable.f,
            R.drawable.g,
            R.drawable.h,
            R.drawable.i,
            R.drawable.j,
            R.drawable.k,
            R.drawable.l,
            R.drawable.m,
            R.drawable.n,
            R.drawable.o,
            R.drawable.p,
            R.drawable.q,
            R.drawable.r,
            R.drawable.s,
            R.drawable.t,
            R.drawable.u,
            R.drawable.v,
            R.drawable.w,
            R.drawable.x,
            R.drawable.y,
            R.drawable.z,
    };

    /*** ANALYTICS ***/
    public static GoogleAnalytics analytics;
    /**
     * Both fields are static, so all instances share one analytics object and tracker, and each
     * onCreate replaces them.
     */
    public static Tracker tracker;

    /**
     * Loaded interstitial; it is null until onAdLoaded runs and becomes null again after the ad is
     * shown or a load fails.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Current clip player; playSound replaces it and stopSound releases it and sets it to null.
     */
    MediaPlayer mp;

    /**
     * Shared index into all three arrays, kept within 0 to 25 by the wraps in forward and
     * backward.
     */
    private int count= 0;

    public static final String MY_PREF= "MyPref";
    public static final String REMOVE_ADS= "REMOVE_ADS";


    /**
     * Read from preferences in onCreate, with false when the key is absent; when true, no ad is
     * configured, loaded or shown.
     */
    boolean ads_removed;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREF, MODE_PRIVATE);
        ads_removed = sharedPreferences.getBoolean(REMOVE_ADS, false);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Log.i("ads_removed",String.valueOf(ads_removed));

        //  Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //  Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set content view AFTER ABOVE sequence (to avoid crash)
        this.setContentView(R.layout.activity_show_image);
        // Stops the PlayMusic service so that only this screen's clips play.
        stopService(new Intent(this, PlayMusic.class));

        iView=findViewById(R.id.imageView3);
        iView2=findViewById(R.id.imageView4);

        iView.setImageResource(R.drawable.b1);
        // Both images are the first entries of their arrays, matching count 0.
        iView2.setImageResource(R.drawable.a);

        // Speaks the first letter as the screen opens, since count is still 0.
        playSound(soundsrc[count]);

        if (!ads_removed) {
            /*** Ads ***/
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                            .build();
            // The configuration is set before initialize, so requests made from the completion
            // callback carry the child-directed tag.
            MobileAds.setRequestConfiguration(configuration);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Runs once the ad SDK is ready and loads the first banner and interstitial.
                    requestNewInterstitial();
                }
            });
        }


        // ANALYTICS
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("ImageShow");
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        //  FIREBASE ANALYTICS
        Bundle params = new Bundle();
        params.putString("level_name", "alphabet");
        // Pairs with the level_end event logged in home and onBackPressed.
        mFirebaseAnalytics.logEvent("level_start", params);

    }

    /**
     * Loads a banner into adView and, with the same request, an interstitial, which arrives
     * asynchronously in the callback. It is called from the initialization callback and from the
     * navigation handlers when no interstitial is ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        String adUnitId = getResources().getString(R.string.InterstitialAd_unit_id);
        InterstitialAd.load(this,adUnitId, adRequest,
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
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Clearing the field makes the next ad position start a fresh load instead
                        // of showing.
                        mInterstitialAd = null;
                    }
                });



    }

    /**
     * Advances one letter and wraps z to a: count goes from 25 to 26, which equals the length, so
     * it is reset to 0. Then both views switch and the new letter's clip plays.
     */
    public void forward (View v){

        playSound(R.raw.multimedia_button_click);
        if (count >= 0 && count < imgArr.length) {
            count++;
            if (count == imgArr.length)
                count = 0;

            iView.setImageResource(imgArr[count]);
            iView2.setImageResource(txtArr[count]);

            // speakImage calls playSound, which releases the click player started above, so the
            // letter clip replaces the click almost at once.
            speakImage(null);

            /*** ADS ***/

            if (!ads_removed) {
                // Ad points are positions 0, 4, 8, 12, 16, 20 and 24, so wrapping from z to a hits
                // one. If no interstitial is loaded, a load starts instead and can show at a later
                // ad point.
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(ImageShow.this);
                    } else {
                        requestNewInterstitial();
                    }
                }
            }

        }

    }
    /**
     * Steps back one letter and wraps a to z: count goes from 0 to -1, which is reset to 25. Then
     * both views switch and the clip plays.
     */
    public void backward (View v){

        playSound(R.raw.multimedia_button_click);
        if(count>=0&&count<imgArr.length) {
            count--;
            if (count==-1)
                count=imgArr.length-1;
            iView.setImageResource(imgArr[count]);
            iView2.setImageResource(txtArr[count]);
            speakImage(null);

            /*** ADS ***/
            if (!ads_removed) {
                // Going backward, the ad points are the same multiples of 4.
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(ImageShow.this);
                    } else {
                        requestNewInterstitial();
                    }
                }
            }

        }

    }
    /**
     * Replays the clip for the current count; speakText does exactly the same.
     */
    public void speakImage (View v){
        playSound(soundsrc[count]);
    }
    public void speakText (View v){
        playSound(soundsrc[count]);
    }

    /**
     * Plays the click, ends the activity, then stops the player, which also cuts off that click
     * clip; it then logs level_end for this level.
     */
    public void home (View v){

        playSound(R.raw.multimedia_button_click);
        finish();
        stopSound();

        Bundle params = new Bundle();
        params.putString("level_name", "alphabet");
        mFirebaseAnalytics.logEvent("level_end", params);

    }

    @Override
    public void onBackPressed() {
        // Same shutdown as home: finish, stop the player, log level_end.
        super.onBackPressed();
        finish();
        stopSound();

        Bundle params = new Bundle();
        params.putString("level_name", "alphabet");
        mFirebaseAnalytics.logEvent("level_end", params);
    }

    /**
     * Starts abc_game with the extra "type" set to "alphabet". This activity is not finished, so
     * it stays below the new one in the back stack.
     */
    public void numeric (View v) {

        playSound(R.raw.multimedia_button_click);
        Intent intent = new Intent(this, abc_game.class);
        intent.putExtra("type", "alphabet");
        startActivity(intent);

    }

    /**
     * Replaces any current player with one for the given raw resource. MediaPlayer.create returns
     * null when it cannot prepare the resource; in that case nothing plays and mp stays null.
     */
    public void playSound(int id){


        // Ends the last clip, playing or done, so clips never overlap.
        if(mp != null){
            stopSound();
        }
        mp = MediaPlayer.create(this, id);
        if(mp != null){
            mp.start();
        }


    }

    /**
     * Stops and releases the player, and sets mp to null so later calls skip the released object.
     */
    public void stopSound(){
        if(mp != null){
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}
