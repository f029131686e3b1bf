// Stand-in for Meta Audience Network's NativeAdListener (com.facebook.ads): the ad service cannot
// run here, so a listener only ever hears onError (no fill). Written from the app's callers.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
