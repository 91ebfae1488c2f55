/*
 * Loads an ad view for a caller and reports the result through one stored MyCallback. NativeAds
 * stores the callback and may start loading an Appnext medium-rectangle banner, whose load or
 * error event then calls back with the view or the error message. The callback lives in a single
 * field of the shared instance, so a second call made before a load finishes replaces it, and the
 * earlier load's events reach the newer caller. inflateAd binds a NativeAd into an inflated layout
 * and hands that layout to the same callback.
 */
package com.lornenix.hotstartguide.tvhdshowguide.admodel;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.lornenix.hotstartguide.tvhdshowguide.R;

import java.util.ArrayList;
import java.util.List;

public class NativeView {
    private static NativeView mInstance;

    public static NativeView getInstance() {
        if (mInstance == null) {
            mInstance = new NativeView();
        }
        return mInstance;
    }


    private NativeAd nativeAd;
    private LinearLayout adView;
    private MyCallback myCallback;

    /**
     * Only from == 1 loads an ad, and a failed load reports the ad's error message. Any other
     * value reports failure at once with an empty message.
     */
    public void NativeAds(Activity context, int from, String fbnative, MyCallback myCall) {
        // Stored before the branch, so both the later load events and the immediate failure reach
        // this caller.
        myCallback = myCall;
        if (from == 1) {
            FacebookAds(context, fbnative);
        }  else {
            if (myCallback != null)
                myCallback.callbackCallFail("");

        }
    }

    // Loads an Appnext medium-rectangle banner and hands it to the callback
    private void FacebookAds(Activity context, String fbnative) {
        BannerView banner = new BannerView(context);
        banner.setPlacementId(context.getString(R.string.app_next));
        // MEDIUM_RECTANGLE gives a larger view than the BANNER size used by AppnextAds.
        banner.setBannerSize(BannerSize.MEDIUM_RECTANGLE);

        banner.setBannerListener(new BannerListener() {

            @Override
            public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(bannerID, creativeType);

                // The banner view itself is passed on, and the caller decides where to attach it.
                if (myCallback != null)
                    myCallback.callbackCallSuccess(banner);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onError(AppnextError appnextError) {
                // The error is logged and handed to the callback, so the caller can fall back.
                super.onError(appnextError);
                Log.e("ErrorAppnextBanner", appnextError.getErrorMessage());
                if (myCallback != null)
                    myCallback.callbackCallFail(appnextError.getErrorMessage());
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }
        });

        banner.loadAd(new BannerAdRequest());
    }


    private void inflateAd(NativeAd nativeAd, Activity context) {
        // Detaches any views registered for an earlier ad before this one is bound.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the Ad view.
        inflater = LayoutInflater.from(context);
        // The local adView is the outer NativeAdLayout and hides the field of the same name; the
        // field gets the inner container inflated below.
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.native_new_ads, null, false);
        // attachToRoot is false, so the addView that follows is what places the container into the
        // layout.
        this.adView = (LinearLayout) inflater.inflate(R.layout.native_ad_container, adView, false);

        adView.addView(this.adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        // The container is cleared and the options view is inserted at index 0, so it holds
        // exactly one, in first place.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = this.adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                this.adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        // The callback gets the outer NativeAdLayout, not the inner container kept in the field.
        if (myCallback != null)
            myCallback.callbackCallSuccess(adView);
    }

    /**
     * Success passes the ad view, and failure passes the error text, which is empty when nothing
     * was loaded.
     */
    public interface MyCallback {
        void callbackCallSuccess(View view);

        void callbackCallFail(String adError);

        void callbackCallClose();

    }
}
