// Stand-in for Meta Audience Network's AdOptionsView (com.facebook.ads), the AdChoices icon: the ad
// service cannot run here, so there is no ad and no icon; a plain empty view. Written from the
// app's callers.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    /** Tints the icon; this view draws none. */
    public void setIconColor(int iconColor) {
    }
}
