// Stand-in for Meta Audience Network's NativeAd (com.facebook.ads): the ad service cannot run here,
// so the ad never loads (see NativeAdBase). Written from the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Would bind a loaded ad's clicks to the views; no ad loads, so there is nothing to bind. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}
