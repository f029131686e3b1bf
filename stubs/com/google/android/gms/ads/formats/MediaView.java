// Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.formats): the ad service
// cannot run here, so there is no media to play; a plain FrameLayout. Written from the app's callers.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
