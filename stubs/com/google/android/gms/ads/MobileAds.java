// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the ad service cannot run
// here (no Play services, no network), so there is nothing to start. Written from the app's callers.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Starts the ad SDK; this stand-in has no SDK to start. */
    public static void initialize(Context context) {
    }
}
