// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the ad service cannot run
// here, so a request carries nothing and never fills. Written from the app's callers.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a request that no ad filled reports. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
