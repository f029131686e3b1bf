// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.formats): the ad
// service cannot run here; the options would shape native ads, none of which loads. Written from
// the app's callers.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
