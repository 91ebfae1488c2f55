// Stand-in for the Appnext ad SDK (not rebuilt here): it never fills.
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {
    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void onAdClicked() {
    }

    public void onError(AppnextError error) {
    }

    public void adImpression() {
    }
}
