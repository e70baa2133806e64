// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no ad network is
// reached. It keeps the request configuration and completes initialisation at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialized, child-directed tag " + configuration.tagForChildDirectedTreatment);
        // The listener is called before initialize returns; the SDK calls it later, once its
        // adapters are ready.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
