// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): why an ad failed.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
