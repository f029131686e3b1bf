// Stand-in for Meta Audience Network's InterstitialAd (com.facebook.ads): the ad service cannot run
// here, so the ad never loads: each loadAd reports no fill to the config's listener, later, on the
// main looper, and isAdLoaded stays false. Written from the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config == null || config.listener == null) {
            return;
        }
        final InterstitialAdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError("No fill")));
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one loaded and tells whether it did; none ever loads. */
    public boolean show() {
        return false;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
