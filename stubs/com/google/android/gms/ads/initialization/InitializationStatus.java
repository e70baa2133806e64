// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): the state that
// initialisation reports.
package com.google.android.gms.ads.initialization;

/**
 * Empty; the SDK's version maps each adapter to its status.
 */
public class InitializationStatus {
}
