// Stand-in for Meta Audience Network's MediaView (com.facebook.ads): the ad service cannot run here,
// so there is no media to show; a plain FrameLayout. Written from the app's callers.
package com.facebook.ads;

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
