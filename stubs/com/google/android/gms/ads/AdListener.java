// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the ad service cannot run
// here, so the only event a listener ever hears is a failed load (no fill). Written from the app's
// callers, which override some of these methods.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** The older form of the failure; reached through onAdFailedToLoad(LoadAdError) unless that is overridden. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** A failed load. Passes the error's code on to the older form, so a listener hears it once in whichever form it overrides. */
    public void onAdFailedToLoad(LoadAdError adError) {
        onAdFailedToLoad(adError.code);
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
