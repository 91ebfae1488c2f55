// Stand-in for the Unity Ads SDK (not rebuilt here): it never fills.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Initialising ends in onUnityAdsError on the main thread; no placement is ever ready. */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        error(UnityAdsError.INITIALIZE_FAILED, "no ads available");
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
        error(UnityAdsError.SHOW_ERROR, "not ready");
    }

    private static void error(UnityAdsError error, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsError(error, message);
            }
        });
    }
}
