/*
 * Steps a child through ten shapes, showing each shape's picture and caption and playing its
 * sound, one shape at a time. Three parallel resource arrays share one counter, which the forward
 * and back handlers wrap around the ends. Unless a stored preference marks ads as removed, it sets
 * ad requests as child-directed, loads a banner and an interstitial once the ad SDK has started,
 * and shows the interstitial when the counter lands on a multiple of four. Analytics events mark
 * the level's start in onCreate and its end when leaving through home or back.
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

import androidx.annotation.NonNull;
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

public class Shapes extends AppCompatActivity {


    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until a load succeeds, and set back to null once the ad is shown or a load fails; the
     * navigation handlers test it to choose between showing an ad and requesting one.
     */
    InterstitialAd mInterstitialAd;
    public static final String MY_PREF = "MyPref";
    public static final String REMOVE_ADS = "REMOVE_ADS";
    /**
     * Read once in onCreate; true skips all ad setup and every ad check while navigating.
     */
    boolean ads_removed;

    /**
     * Static, so every instance of the activity shares these, and each onCreate replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * The three arrays run in parallel: index i in each belongs to the same shape, so they must
     * keep the same length and order, because count indexes all of them.
     */
    int[] soundsrc = {R.raw.diamant, R.raw.driehoek, R.raw.halfmaan, R.raw.hart, R.raw.ovaal, R.raw.reghoek, R.raw.sirkel, R.raw.ster, R.raw.vierkant, R.raw.vlieer};
    int[] txtArr = {R.drawable.diamant_text, R.drawable.driehoek_text, R.drawable.halfmaan_text, R.drawable.hart_text, R.drawable.ovaal_text, R.drawable.reghoek_text, R.drawable.sirkel_text, R.drawable.ster_text, R.drawable.vierkant_text, R.drawable.vlieer_text};
    int[] imgArr = {R.drawable.diamant, R.drawable.driehoek, R.drawable.halfmaan, R.drawable.hart, R.drawable.ovaal, R.drawable.reghoek, R.drawable.sirkel, R.drawable.ster, R.drawable.vierkant, R.drawable.vlieer};
    /**
     * Current shape index, kept between 0 and 9 by the wraparound in forwardd and backwardd.
     */
    int count = 0;
    /**
     * Only one player exists at a time; playSound releases the previous one before it creates the
     * next.
     */
    MediaPlayer mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key counts as false, so ads stay on until the flag is stored as true.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(MY_PREF, MODE_PRIVATE);

        ads_removed = prefs.getBoolean(REMOVE_ADS,false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_colors_show);
        // Stops the PlayMusic service so the shape sounds are not mixed with it.
        stopService(new Intent(this, PlayMusic.class));

        if(!ads_removed){
            // The child-directed tag is set before initialization, so the requests made after it
            // carry the tag.
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            com.google.android.gms.ads.MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                    // Loading waits for initialization; the banner view it looks up already exists
                    // because setContentView ran earlier.
                    requestNewInterstitial();

                }
            });
        }

        iView = findViewById(R.id.imageView3);
        iView2 = findViewById(R.id.imageView4);
        iView.setImageResource(imgArr[0]);
        iView2.setImageResource(txtArr[0]);
        // count is 0 here, so the first shape's sound plays along with its image.
        playSound(soundsrc[count]);

        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 1800 seconds, that is, every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Shapes"); // Set screen name
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("level_name", "shapes");
        mFirebaseAnalytics.logEvent("level_start", bundle);
    }

    /**
     * The banner and the interstitial use the same request. A loaded interstitial is kept until it
     * is shown and then dropped, so a new one is requested only when a handler reaches a multiple
     * of four and finds no ad ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        InterstitialAd.load(Shapes.this,getResources().getString(R.string.InterstitialAd_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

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
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        Log.i("ContentValues", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // With no ad ready, the next multiple-of-four stop sends a new request
                        // instead of showing an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    ImageView iView, iView2;


    /**
     * Advances with wraparound: from count 9 it becomes 10, equals the length and resets to 0. The
     * ad step then runs at indices 0, 4 and 8.
     */
    public void forwardd(View view) {
        playSound(R.raw.multimedia_button_click);
        // This passes whenever count is between 0 and 9, which the wraparound keeps true.
        if (count < imgArr.length && count >= 0) {
            count++;
            if (count == imgArr.length) {
                count = 0;
            }
            iView.setImageResource(imgArr[count]);
            iView2.setImageResource(txtArr[count]);
            // Starts the shape's sound; playSound stops the click begun above first.
            speakImage(null);

            if (!ads_removed) {
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Shapes.this);

                    } else {
                        requestNewInterstitial();
                    }
                }
            }
        }
    }

    /**
     * Goes back with wraparound: from count 0 it becomes -1 and resets to 9. Landing on 8, 4 or 0
     * runs the ad step.
     */
    public void backwardd(View view) {
        playSound(R.raw.multimedia_button_click);
        if (count >= 0 && count < imgArr.length) {
            count--;
            if (count == -1) {
                count = imgArr.length - 1;
            }
            iView.setImageResource(imgArr[count]);
            iView2.setImageResource(txtArr[count]);
            speakImage(null);

            if (!ads_removed) {
                if (count % 4 == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Shapes.this);

                    } else {
                        requestNewInterstitial();
                    }
                }
            }
        }
    }

    //for sound
    public void speakImage(View v) {
        playSound(soundsrc[count]);
    }

    public void onImageClick(View v) {
        playSound(soundsrc[count]);
    }


    /**
     * finish does not return early, so the stop and the level_end event below still run; stopSound
     * also cuts off the click started just before.
     */
    public void home(View view) {

        playSound(R.raw.multimedia_button_click);

        finish();
        stopSound();
        Bundle bundle = new Bundle();
        bundle.putString("level_name", "shapes");
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }


    /**
     * MediaPlayer.create returns null if it cannot build a player, so the check skips playback and
     * leaves mp null.
     */
    public void playSound(int soundToPlay) {
        // Check if there is already a media player, playing or done, and stop it.
        if (mp != null) {
            stopSound();
        }

        // Create a mediaplayer for the speficied sound and start playing.
        mp = MediaPlayer.create(this, soundToPlay);
        if (mp != null)
            mp.start();
    }

    // Call this to immediately stop playing a sound
    public void stopSound() {
        // The player is stopped, then released, then set to null, so later calls see no player and
        // do nothing.
        if (mp != null) {
            mp.stop();
            // Releases the resources used by the MediaPlayer.
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the sound is stopped and level_end is logged, the same
        // as in home.
        super.onBackPressed();

        finish();
        stopSound();
        Bundle bundle = new Bundle();
        bundle.putString("level_name", "shapes");
        mFirebaseAnalytics.logEvent("level_end", bundle);

    }

}
