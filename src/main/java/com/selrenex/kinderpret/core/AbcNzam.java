/*
 * Runs a full-screen alphabet song screen: it starts the PlayAbcSound service, waits 6 seconds,
 * then steps through letter images with a chain of delayed Handler posts. The chain runs through
 * move1 to move4, then move5 to move8. Each step reads and advances the shared `count`, and the
 * value of `count` picks the next delay. When the chain ends it stops the service and enables
 * img9, and againPlay can start it over. A stored preference decides whether banner and
 * interstitial ads are set up at all. Firebase logs a level_start event on creation and a
 * level_end event when leaving through home or back.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * Plays an alphabet animation in two phases, all driven by `count` and chained Handler posts on
 * the main thread. Phase one cycles image, img3, img2, img4 with R.anim.move. Phase two cycles
 * img5 to img8 with R.anim.movetoptobottom. Each step shows img[count], post-increments it, then
 * schedules the next view's method.
 */
public class AbcNzam extends AppCompatActivity {

    ImageView image,img2,img3,img4,img5,img6,img7,img8,img9;
    /**
     * Both the index into img and the only state of the animation chain. Every move method reads
     * it to choose its delay and post-increments it after showing an image. Phase one stops when
     * it reaches 39, phase two when it reaches 27.
     */
    int count=0;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread; all view updates in the posted runnables rely on this.
     */
    Handler handler = new Handler();
    /**
     * Reloaded from resources on every step, so it only ever holds the animation of the most
     * recent step.
     */
    Animation animation1;


    private FirebaseAnalytics mFirebaseAnalytics;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    int global=1;

    /**
     * Null until a load succeeds, and reset to null once the ad is shown or the load fails. home
     * and onBackPressed check it before calling show.
     */
    InterstitialAd mInterstitialAd;

    /**
     * 52 entries: the same 26-image sequence twice. Phase one reads indices 0 to 38 and phase two
     * reads 0 to 26, so no step indexes past the end.
     */
    int[] img = {R.drawable.abubles, R.drawable.bbubles, R.drawable.cbubles, R.drawable.dbubles, R.drawable.ebubles, R.drawable.fbubles,
            R.drawable.gbubles, R.drawable.hbubles,R.drawable.iknow, R.drawable.jbubles, R.drawable.kbubles, R.drawable.lbubles, R.drawable.mbubles,
            R.drawable.nbubles, R.drawable.obubles, R.drawable.pbubles, R.drawable.qbubles, R.drawable.rbubles, R.drawable.sbubles, R.drawable.tbubles,
            R.drawable.ububles, R.drawable.ttbubles,R.drawable.wbubles, R.drawable.xbubles, R.drawable.ybubles, R.drawable.zbubles,R.drawable.abubles, R.drawable.bbubles,
            R.drawable.cbubles, R.drawable.dbubles, R.drawable.ebubles, R.drawable.fbubles,
            R.drawable.gbubles, R.drawable.hbubles,R.drawable.iknow, R.drawable.jbubles, R.drawable.kbubles, R.drawable.lbubles, R.drawable.mbubles,
            R.drawable.nbubles, R.drawable.obubles, R.drawable.pbubles, R.drawable.qbubles, R.drawable.rbubles, R.drawable.sbubles, R.drawable.tbubles,
            R.drawable.ububles, R.drawable.ttbubles,R.drawable.wbubles, R.drawable.xbubles, R.drawable.ybubles, R.drawable.zbubles};

    public static final String MY_PREF = "MyPref";
    public static final String REMOVE_ADS = "REMOVE_ADS";
    boolean ads_removed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences settings = getApplicationContext().getSharedPreferences(MY_PREF,MODE_PRIVATE);
        // Read once per creation and defaulting to false, so ads stay on unless the flag was
        // stored as true; later changes to the preference are not seen until the activity is
        // recreated.
        ads_removed = settings.getBoolean(REMOVE_ADS,false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The no-title feature must be requested before setContentView adds content, so this call
        // has to stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_abcsong);

        // The song service runs alongside the animation. It is stopped when phase two finishes, in
        // home, in againPlay before restarting, and in onDestroy.
        startService(new Intent(AbcNzam.this, PlayAbcSound.class));

        if(!ads_removed){
            // The child-directed tag is set globally before initialize, so every request made
            // afterwards carries it.
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                            .build();
            MobileAds.setRequestConfiguration(configuration);
            // Ad loading waits for initialization to complete. When ads are removed, neither the
            // banner nor the interstitial is ever requested.
            MobileAds.initialize (this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                    requestNewInterstitial();
                }
            });
        }
        // Looked up only after setContentView, because findViewById returns null before the layout
        // is set. img9 maps to imageView11, not imageView9.
        image = findViewById(R.id.imageView);
        img2 = findViewById(R.id.imageView2);
        img3 = findViewById(R.id.imageView3);
        img4 = findViewById(R.id.imageView4);
        img5 = findViewById(R.id.imageView5);
        img6 = findViewById(R.id.imageView6);
        img7 = findViewById(R.id.imageView7);
        img8= findViewById(R.id.imageView8);
        img9= findViewById(R.id.imageView11);



// Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {

                // count is still 0 here, so phase one starts with img[0] on the first view. If the
                // activity is destroyed first, onDestroy removes this pending post.
                move1();
            }
        };
// Run the above code block on the main thread after 6 seconds
        handler.postDelayed(runnableCode, 6000);



        analytics = GoogleAnalytics.getInstance(this);

        // Optional: set a dispatch interval for your app (e.g., dispatch every 30 minutes)
        analytics.setLocalDispatchPeriod(1800);

        // analytics and tracker are static, so each new instance of this activity replaces the
        // objects created by the previous one.
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("AbcNzam");

        // Reports the activity start and sends one app-view hit per onCreate, tagged with the
        // screen name set just above.
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // Matched by level_end events with the same level_name in home and onBackPressed.
        Bundle bundle = new Bundle();
        bundle.putString("level_name", "abcSong");
        mFirebaseAnalytics.logEvent("level_start", bundle);

    }


    /**
     * Called only from the MobileAds initialization callback. One AdRequest is built and used for
     * both the banner in R.id.adView and the interstitial.
     */
    private void requestNewInterstitial(){


        AdRequest adRequest = new AdRequest.Builder()
                .build();


        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The load runs asynchronously. Until onAdLoaded runs, mInterstitialAd stays null and the
        // show calls in home and onBackPressed are skipped.
        InterstitialAd.load(this,getResources().getString(R.string.InterstitialAd_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;

                // The callback is attached as soon as the ad loads, before any show call, so the
                // onAdShowedFullScreenContent reset is in place the first time the ad appears.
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
                // No retry follows a failed load, so this instance shows no interstitial.
                mInterstitialAd = null;
            }
        });
    }


    /**
     * First view of the phase-one cycle, entered with count 0, 4, 8, … up to 36. Example: at count
     * 12 it shows img[12], count becomes 13, and move2 runs after 200 ms instead of the usual 400.
     */
    public void move1(){
        if(count == 12){
            image.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
            // apply that animation to our ImageView
            image.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move2();
                }

            }, 200);
        } else {

            image.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
            // apply that animation to our ImageView
            image.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move2();
                }

            }, 400);
        }

    }

    /**
     * Second view of phase one, entered with count 1, 5, 9, … up to 37. Only count 13 shortens the
     * gap to move3 to 200 ms.
     */
    public void move2()
    {
        if (count==13)
        {
            img3.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.move);
            // apply that animation to our ImageView
            img3.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move3();
                }

            }, 200);
        }
        else {


            img3.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(), R.anim.move);
            // apply that animation to our ImageView
            img3.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move3();
                }

            }, 400);
        }
    }

    /**
     * Third view of phase one, entered with count 2, 6, 10, … up to 38. Count 10 gives a 200 ms
     * gap and count 18 a 700 ms gap. Example: at count 18 it shows img[18], count becomes 19, and
     * move4 runs 700 ms later.
     */
    public void move3()
    {
        if (count==18)
        {
            img2.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.move);
            // apply that animation to our ImageView
            img2.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move4();
                }

            }, 700);
        }

        else if (count==10)
        {
            img2.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.move);
            // apply that animation to our ImageView
            img2.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move4();
                }

            }, 200);
        }

        else
        {
            img2.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.move);
            // apply that animation to our ImageView
            img2.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move4();
                }

            }, 400);
        }
    }

    /**
     * Fourth view of the phase-one cycle, entered with count 3, 7, 11 and so on up to 39. It loops
     * back to move1 until count 39 switches to phase two.
     */
    public void move4()
    {

        // At count 31 it shows img[31], then waits 1000 ms, the longest pause in phase one, before
        // move1 continues with count 32.
        if (count==31)
        {

            img4.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.move);
            // apply that animation to our ImageView
            img4.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    global++;
                    move1();

                }

            }, 1000);
        }

        else if (count == 11) {
            // Count 11 gives a 200 ms gap back to move1, which then enters with 12 and hits its
            // own short-gap branch.
            img4.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.move);
            // apply that animation to our ImageView
            img4.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    global++;
                    move1();

                }

            }, 200);
        } else if (count==39)
        {
            // img[39] is never shown. The reset to 0 makes phase two start again from the first
            // image, and nothing is drawn during the 400 ms before move5.
            count=0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move5();
                }

            }, 400);
        }
        else {

            img4.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(), R.anim.move);
            // apply that animation to our ImageView
            img4.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    global++;
                    move1();

                }

            }, 400);
        }
    }

    /**
     * First view of phase two, entered with count 0, 4, 8, … up to 24. Count 12 gives a 200 ms gap
     * to move6, every other count 400 ms.
     */
    public void move5()
    {
        if (count==12)
        {
            img5.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img5.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move6();
                }

            }, 200);
        }

        else
            {
                img5.setImageResource(img[count++]);
                animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movetoptobottom);
                // apply that animation to our ImageView
                img5.startAnimation(animation1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        move6();
                    }

                }, 400);
            }
    }

    /**
     * Second view of phase two, entered with count 1, 5, 9, … up to 25. Only count 13 shortens the
     * gap to move7 to 200 ms.
     */
    public void move6()
    {
        if (count==13)
        {
            img6.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img6.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move7();
                }

            }, 200);
        }
        else {
            img6.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(), R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img6.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move7();
                }

            }, 400);
        }
    }

    /**
     * Third view of phase two, entered with count 2, 6, 10, … up to 26. Count 10 gives 200 ms and
     * count 18 gives 700 ms before move8.
     */
    public void move7(){
        if (count==18)
        {
            img7.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img7.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move8();
                }

            }, 700);
        }
        else if (count==10){
            img7.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img7.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move8();
                }

            }, 200);
        }
        else {
            img7.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(), R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img7.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    move8();
                }

            }, 400);
        }
    }


    /**
     * Fourth view of phase two, entered with count 3, 7, 11, … up to 27. Example: at 23 it still
     * shows img[23] and loops, because 23 < 25. The next entry is 27, which ends the chain, so the
     * last image drawn is img[26] on img7.
     */
    public void move8(){
        if (count==11)
        {
            img8.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(),R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img8.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    global++;
                    move5();
                }

            }, 200);
        }

        else if(count>=25) {
            // No further move method is posted from here, so the chain stops. After 7000 ms the
            // song service stops and img9 gets its image and is enabled; only againPlay starts a
            // new run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopService(new Intent(AbcNzam.this, PlayAbcSound.class));
                    img9.setImageResource(R.drawable.abcbutton);
                    img9.setEnabled(true);
                }

            }, 7000);
        }
        else {
            img8.setImageResource(img[count++]);
            animation1 = AnimationUtils.loadAnimation(getApplication(), R.anim.movetoptobottom);
            // apply that animation to our ImageView
            img8.startAnimation(animation1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    global++;
                    move5();
                }

            }, 400);
        }
    }

    /**
     * Holds at most one effect player at a time; it is created in playSound and released and
     * nulled in stopSound.
     */
    MediaPlayer mp;

    /**
     * Stops the previous player only if it is still playing, then creates a new one for
     * soundResId.
     */
    public void playSound(int soundResId) {
        if (mp != null && mp.isPlaying()){
            stopSound();
        }

        // MediaPlayer.create returns null when the resource cannot be prepared, which is why start
        // is guarded.
        mp= MediaPlayer.create(this, soundResId);

        if (mp != null) {
            mp.start();
        }
    }
    /**
     * Can be called repeatedly, as onStop and onDestroy both do, because mp is nulled after
     * release and later calls do nothing.
     */
    public void stopSound(){
        if (mp != null){
            mp.stop();
            mp.release();
            mp = null;
        }
    }


    /**
     * Shows the interstitial only if ads are enabled and one is loaded, then finishes the
     * activity. It plays a click sound, stops the song service and logs level_end.
     */
    public void home(View view) {

        if (!ads_removed){
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
        }
        finish();
        stopSound();
        playSound(R.raw.multimedia_button_click);
        stopService(new Intent(AbcNzam.this, PlayAbcSound.class));

        Bundle bundle = new Bundle();
        bundle.putString("level_name", "abcSong");
        mFirebaseAnalytics.logEvent("level_end", bundle);

    }
    public void againPlay(View view) {

        // Resetting count makes the next run start phase one at img[0]. The stop followed by start
        // applies to the song service for the new run.
        count=0;

        stopService(new Intent(AbcNzam.this, PlayAbcSound.class));
        startService(new Intent(AbcNzam.this, PlayAbcSound.class));

        // img9 stays disabled until the next run reaches the end branch of move8. move1 starts
        // after 4000 ms.
        img9.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                move1();
            }

        }, 4000);


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only the effect player is released here. The Handler chain and the song service keep
        // running until onDestroy.
        stopSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post on this Handler. Nothing else stops a running
        // chain, so without this call the move methods would keep firing on views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(AbcNzam.this, PlayAbcSound.class));
        stopSound();
    }

    //back press event
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Follows the same path as home: show the loaded interstitial if ads are on, finish,
        // release the effect player and log level_end. The song service is left for onDestroy to
        // stop.
        if(!ads_removed) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
        }
        finish();
        stopSound();

        Bundle bundle = new Bundle();
        bundle.putString("level_name", "abcSong");
        mFirebaseAnalytics.logEvent("level_end", bundle);


    }


}
