/*
 * The home screen of the app. Each lesson button plays a click sound and then opens its lesson
 * screen, which leaves this screen on the back stack. The background music service starts in
 * onCreate and stops in onStop. A one-time remove-ads purchase runs through IapConnector, and a
 * purchase or restore callback stores REMOVE_ADS as true in the "MyPref" preferences. Numeric
 * reads that same flag to skip its ads. Google Analytics and Firebase log the screen view and the
 * checkout and purchase events.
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
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.limerse.iap.DataWrappers;
import com.limerse.iap.IapConnector;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the single click-sound player. playSound releases the old one before creating the
     * next, so at most one exists at a time.
     */
    MediaPlayer mp;
    /**
     * Static and reassigned on every onCreate. getDefaultTracker builds a tracker only while this
     * field is still null.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Preference file name and key for the remove-ads flag. Numeric declares the same two strings
     * and reads the flag written here.
     */
    public static final String MY_PREF = "MyPref";
    public static final String REMOVE_ADS = "REMOVE_ADS";

    IapConnector iapConnector;
    ImageButton removeAdsBtn;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds content, so these calls must
        // stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The service is stopped again in onStop, and Numeric also stops it when it opens.
        startService(new Intent(this, PlayMusic.class));
        removeAdsBtn = findViewById(R.id.removeAds);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // Defaults to false, so the button stays visible until a purchase or restore callback has
        // stored true.
        boolean ads_removed = sharedPreferences.getBoolean(REMOVE_ADS, false);

        // Hide the remove-ads button once ads have been removed
        if (ads_removed) {
            removeAdsBtn.setVisibility(View.INVISIBLE);
        }

        // Connects billing for the single product id that removeAdsClick and restoreAdsClick later
        // request. The connector is released in onDestroy.
        iapConnector = new IapConnector(this,
                Arrays.asList("com.selrenex.kinderpret.remove.all.ads"),
                Collections.emptyList(),
                Collections.emptyList(),
                "YOUR_PLAY_LICENSE_KEY",
                true);
        // Purchase and restore do the same work: store the flag, hide the button and log a
        // Firebase purchase event. Only the log tag and item_name differ.
        iapConnector.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, String> iapKeyPrices) {

            }

            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
                Log.i("Purchased", "onProductPurchased");
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(REMOVE_ADS, true);
                // commit() writes synchronously, so the flag is saved before the button is hidden,
                // and a screen opened next reads true.
                editor.commit();
                removeAdsBtn.setVisibility(View.INVISIBLE);
                Bundle params = new Bundle();
                params.putString("item_id", "com.selrenex.kinderpret.remove.all.ads_removed");
                params.putString("item_name", "Remove Ads");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);

            }

            @Override
            public void onProductRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
                Log.i("Restored", "onProductRestored :" + purchaseInfo);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(REMOVE_ADS, true);
                editor.commit();
                removeAdsBtn.setVisibility(View.INVISIBLE);

                Bundle params = new Bundle();
                params.putString("item_id", "com.selrenex.kinderpret.remove.all.ads_removed");
                params.putString("item_name", "Restored Ads");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);


            }
        });
        // All subscription callbacks are left empty.
        iapConnector.addSubscriptionListener(new SubscriptionServiceListener() {

            @Override
            public void onPricesUpdated(Map<String, String> map) {

            }

            @Override
            public void onSubscriptionRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

            }

            @Override
            public void onSubscriptionPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

            }
        });
        // This dispatch period is replaced by the call setting 15 seconds further down on the same
        // GoogleAnalytics instance.
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("MainActivity");
        analytics.reportActivityStart(this);
        tracker.send(new HitBuilders.AppViewBuilder().build());

        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(15);
        // tracker was assigned a few lines above, so this returns it without building a new one.
        getDefaultTracker();
    }

    /**
     * Builds a tracker from the global_tracker XML only when tracker is still null, which can only
     * happen if this runs before onCreate has set it.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * The seven lesson handlers all follow this pattern: click sound first, then startActivity for
     * their screen.
     */
    public void alphabet(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, ImageShow.class);
        startActivity(intent);
    }

    public void numeric(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, Numeric.class);
        startActivity(intent);
    }


    public void weeks(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, Days.class);
        startActivity(intent);
    }

    public void shapes(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, Shapes.class);
        startActivity(intent);
    }

    public void colors(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, ColorsShow.class);
        startActivity(intent);
    }


    public void animals(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, Animals.class);
        startActivity(intent);
    }

    public void abcSong(View v) {
        playSound(R.raw.multimedia_button_click);

        Intent intent = new Intent(this, AbcNzam.class);
        startActivity(intent);
    }





    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever this screen leaves view, including when a lesson opens. That stops the
        // music and also cuts off the click sound just started.
        stopService(new Intent(MainActivity.this, PlayMusic.class));
        stopSound();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The last player, playing or done, is stopped first. create() returns null when the
     * resource cannot be loaded, hence the guard before start().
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
     * The field is nulled after release, so a second call does nothing.
     */
    public void stopSound() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * The result arrives later through onProductPurchased in the listener registered in onCreate,
     * not here.
     */
    public void removeAdsClick(View view) {
        Log.i("Purchased", "removeAdsClick");
        iapConnector.purchase(this, "com.selrenex.kinderpret.remove.all.ads");

        Bundle params = new Bundle();
        params.putString("item_id", "removeAdsClick");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);

    }

    /**
     * A granted purchase is delivered to the same listener as removeAdsClick, which then stores
     * the flag and hides the button.
     */
    public void restoreAdsClick(View view) {
        Log.i("Restore Purchased", "restoreAdsClick");
        iapConnector.purchase(this, "com.selrenex.kinderpret.remove.all.ads");

        Bundle params = new Bundle();
        params.putString("item_id", "removeAdsClick");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
    }


    /**
     * The null check covers an onCreate that failed before the connector was built. The connector
     * is released before the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        if (iapConnector != null)
            iapConnector.destroy();
        super.onDestroy();
    }
}
