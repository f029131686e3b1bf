// Stand-in for Meta Audience Network's AudienceNetworkAds (com.facebook.ads): the ad service cannot
// run here, so there is nothing to start. Written from the app's callers.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** Starts the ad SDK; this stand-in has no SDK to start. */
    public static void initialize(Context context) {
    }
}
