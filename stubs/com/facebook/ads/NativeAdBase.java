// Stand-in for Meta Audience Network's NativeAdBase (com.facebook.ads), the part NativeAd and
// NativeBannerAd share: the ad service cannot run here, so an ad never loads: each loadAd reports
// no fill to the config's listener, later, on the main looper; isAdLoaded stays false and, with no
// ad, the asset texts are null. Written from the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config == null || config.listener == null) {
            return;
        }
        final NativeAdListener listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError("No fill")));
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Releases the views an ad was registered with; none ever is. */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
