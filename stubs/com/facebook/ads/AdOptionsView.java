// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view. */
public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
