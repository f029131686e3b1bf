// Stand-in for Google Mobile Ads' (legacy) InterstitialAd (com.google.android.gms.ads): the ad
// service cannot run here, so the ad never loads: each loadAd reports no fill to the AdListener set
// at that time, later, on the main looper, and isLoaded stays false. Written from the app's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The unit names the ad to ask the server for; there is no server here. */
    public void setAdUnitId(String adUnitId) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports no fill to whichever listener is set when the report runs. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one loaded; none ever does, so nothing is shown. */
    public void show() {
    }
}
