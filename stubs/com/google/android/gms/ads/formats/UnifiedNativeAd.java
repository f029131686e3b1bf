// Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats): the ad
// service cannot run here, so no native ad is ever made; this is the shape the app's callers read
// (headline, body, call to action, icon drawable, media main image). Written from those callers.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface MediaContent {
        Drawable getMainImage();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
