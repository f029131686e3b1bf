// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): the ad service cannot
// run here; this is the error a load that no ad filled reports. Written from the app's callers.
package com.google.android.gms.ads;

public final class LoadAdError {
    final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
