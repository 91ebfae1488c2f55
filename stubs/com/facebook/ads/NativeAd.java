// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never fills.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A native ad that has no content. */
public class NativeAd implements Ad {
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickable) {
    }
}
