/*
 * Shows full-screen ads by alternating between Unity Ads and the Appnext interstitial in
 * AppnextAds, and resumes the caller through one stored MyCallback1. loadunityads must run first
 * to register the listener and start the Unity SDK. The listener's finish event then resumes the
 * pending caller once. Unity errors are only logged and leave the callback pending.
 */
package com.lornenix.hotstartguide.tvhdshowguide.admodel;

import android.app.Activity;
import android.util.Log;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityADS {
    private static UnityADS mInstance;


    public static UnityADS getInstance() {
        if (mInstance == null) {
            mInstance = new UnityADS();
        }
        return mInstance;
    }


    MyCallback1 myCallback1;
    int AdsType = 0;

    public void loadunityads(Activity context) {
        UnityAds.addListener(new UnityAdsListener());
        // The game id comes from the unity string resource; the third argument turns on test mode.
        UnityAds.initialize(context, context.getString(R.string.unity), true);
    }


    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState
                finishState) {
            // Runs for any finish state, so a skipped ad resumes the caller just as a completed
            // one does.
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String
                message) {
            Log.d("aderror", message);
        }

        private void toast(String placementId, String message) {
        }

    }


    // Alternates between Unity and Appnext; falls back to Appnext when Unity is not ready
    public void displayInterstitial(Activity context, UnityADS.MyCallback1 callback) {
        myCallback1 = callback;

        // AdsType flips on each call: call one tries Unity, or Appnext when Unity is not ready,
        // call two uses Appnext, and call three tries Unity again.
        if (AdsType == 0) {
            AdsType = 1;
            if (UnityAds.isReady()) {
                UnityAds.show(context);
            } else {
                // The Appnext path resumes through myCallback1 and then nulls it, so the caller
                // runs only once.
                AppnextAds.getInstance().showad(context, new AppnextAds.MyCallbackfinal() {
                    @Override
                    public void callbackCallfinal() {
                        if (myCallback1 != null) {
                            myCallback1.callbackCall1();
                            myCallback1 = null;
                        }
                    }
                });

            }
        } else {
            AdsType = 0;
            AppnextAds.getInstance().showad(context, new AppnextAds.MyCallbackfinal() {
                @Override
                public void callbackCallfinal() {
                    if (myCallback1 != null) {
                        myCallback1.callbackCall1();
                        myCallback1 = null;
                    }
                }
            });

        }
    }


    public interface MyCallback1 {
        void callbackCall1();
    }
}
