/*
 * Shows the seven weekdays one picture at a time, with a click sound on each press. The forward
 * and back handlers move a shared index around a ring. onCreate reads the ad-removal flag and
 * stops the background music service. Unless ads are removed, it sets up child-directed ad
 * requests, and when initialization completes it calls requestNewInterstitial to load a banner and
 * an interstitial. Every fourth index position either shows the loaded interstitial or starts a
 * fresh load. Google Analytics and Firebase record the screen, logging a level start on creation
 * and a level end when leaving through home or back.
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
import android.widget.Toast;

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

public class Days extends AppCompatActivity {
    /**
     * Shows the current weekday picture; it is bound in onCreate and changed by forwardd and
     * backwardd.
     */
    ImageView iView;
    /**
     * Holds a loaded interstitial. It is null until onAdLoaded runs, and is set back to null once
     * the ad is shown or loading fails, so the navigation handlers load a new one instead of
     * showing.
     */
    InterstitialAd mInterstitialAd;
    /**
     * One picture per weekday, starting with Sunday; its length of 7 sets the range 0 to 6 within
     * which count wraps.
     */
    int[] imgArr={
            R.drawable.sunday,R.drawable.monday,R.drawable.tuesday,R.drawable.wed,R.drawable.thursday,R.drawable.friday,R.drawable.sat,
    };
    String[] dayNames={"sunday","monday","tuesday","wednesday","thursday","friday","saturday"};
    /**
     * Current clip player; playSound replaces it and stopSound releases it and sets it to null.
     */
    MediaPlayer mp;

    //ADS DECLN
    boolean ads_removed;

    /**
     * Name of the private preferences file holding the REMOVE_ADS flag, which reads as false when
     * the key is absent.
     */
    public static final String MY_PREF= "MyPref";
    public static final String REMOVE_ADS= "REMOVE_ADS";


    /*** ANALYTICS ***/
    public static GoogleAnalytics analytics;
    /**
     * Both fields are static, so all instances of this screen share one analytics object and
     * tracker, and each onCreate replaces them.
     */
    public static Tracker tracker;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREF, MODE_PRIVATE);
        // The flag must be read before the ad branch below, which depends on it.
        ads_removed = sharedPreferences.getBoolean(REMOVE_ADS, false);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //  Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //  Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set content view AFTER ABOVE sequence (to avoid crash)
        this.setContentView(R.layout.activity_days_show);
        // Stops the PlayMusic service when this screen opens, leaving only the click clips to play
        // here.
        stopService(new Intent(this, PlayMusic.class));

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

        iView=findViewById(R.id.imageView5);
        // Matches imgArr[0], since count starts at 0.
        iView.setImageResource(R.drawable.sunday);


        /*** ANALYTICS ***/

        // ANALYTICS
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Days");
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());


        /*** ANALYTICS END HERE ***/

        /*** FIREBASE ANALYTICS ***/
        Bundle params = new Bundle();
        params.putString("level_name", "weeks");
        // Pairs with the level_end event logged in home and onBackPressed.
        mFirebaseAnalytics.logEvent("level_start", params);

    }

    /**
     * Loads a banner into adView and, with the same request, an interstitial. The interstitial
     * arrives asynchronously in the callback, so mInterstitialAd stays null until then. This is
     * called from the initialization callback and from the navigation handlers when no
     * interstitial is ready.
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
     * Index into imgArr of the day on screen; it starts at 0 (Sunday) and the wraps in forwardd
     * and backwardd keep it within 0 to 6.
     */
    int count=0;
    /**
     * Advances one day and wraps Saturday to Sunday: count goes from 6 to 7, which equals the
     * length, so it is reset to 0.
     */
    public void forwardd (View v){
        playSound(R.raw.multimedia_button_click);
        if(count>=0&&count<imgArr.length) {
            count++;
            if (count==imgArr.length)
                count=0;
            iView.setImageResource(imgArr[count]);

            /*** ADS ***/

            if (!ads_removed) {
                // Positions 0 and 4 are ad points, so going forward that means reaching Thursday
                // or wrapping back to Sunday. If no interstitial is loaded, a load starts instead
                // and can show at a later ad point.
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Days.this);
                    } else {
                        requestNewInterstitial();
                    }
                }
            }

        }

    }
    /**
     * Steps back one day and wraps Sunday to Saturday: count goes from 0 to -1, which is reset to
     * 6.
     */
    public void backwardd (View v){
        playSound(R.raw.multimedia_button_click);
        if(count>=0&&count<imgArr.length) {
            count--;
            if (count==-1)
                count=imgArr.length-1;
            iView.setImageResource(imgArr[count]);

            /*** ADS ***/
            if (!ads_removed) {
                // Going backward, the ad points are likewise Thursday (4) and Sunday (0).
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Days.this);
                    } else {
                        requestNewInterstitial();
                    }
                }
            }

        }
    }
    public void onImageClick (View v){
        // Only a toast is shown here; no clip plays.
        Toast.makeText(getApplicationContext(),"No sound for this screen at the moment!",Toast.LENGTH_SHORT).show();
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
        params.putString("level_name", "weeks");
        mFirebaseAnalytics.logEvent("level_end", params);

    }


    @Override
    public void onBackPressed() {
        // Same shutdown as home: finish, stop the player, log level_end.
        super.onBackPressed();
        finish();
        stopSound();

        Bundle params = new Bundle();
        params.putString("level_name", "weeks");
        mFirebaseAnalytics.logEvent("level_end", params);

    }

    /**
     * Replaces any current player with one for the given raw resource. MediaPlayer.create returns
     * null when it cannot prepare the resource; in that case nothing plays and mp stays null.
     */
    public void playSound(int id){


        // Ends the last clip, playing or done, so two clips never sound together.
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
