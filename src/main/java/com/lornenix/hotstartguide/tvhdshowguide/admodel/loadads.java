/*
 * Keeps one shared Google Mobile Ads interstitial that is loaded ahead of time and shown on
 * demand, with a 15-second cooldown after each close or failed load. loadintertialads must be
 * called first to create the ad and its request. displayInterstitial then either shows the loaded
 * ad or, when the ad is missing or not loaded, hands over to UnityADS. The caller's callback is
 * stored and cleared after it runs. isvpn separately checks the device's network interfaces and
 * opens ActivityVpnNetwork when an interface named tun0 is up.
 */
package com.lornenix.hotstartguide.tvhdshowguide.admodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVpnNetwork;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class loadads {
    private static loadads mInstance;
    public InterstitialAd interstitial;
    /**
     * Kept so that the same request, with its content-rating extra, is reused for every reload.
     */
    AdRequest adRequest;
    AlertDialog alertDialog;
    boolean isfbbanner = true;
    /**
     * False during the 15-second cooldown started by setdelay.
     */
    boolean isshow = true;
    /**
     * Public and also called from the UnityADS callbacks; each path nulls it after calling it, so
     * a stored callback runs once.
     */
    public MyCallback myCallback;

    public static loadads getInstance() {
        if (mInstance == null) {
            mInstance = new loadads();
        }
        return mInstance;
    }


    public void loadintertialads(Activity context) {
        interstitial = new InterstitialAd(context);
        Bundle extras = new Bundle();
        // Passed to the AdMob adapter as a network extra that sets the maximum ad content rating
        // to G.
        extras.putString("max_ad_content_rating", "G");
        interstitial.setAdUnitId(context.getResources().getString(R.string.interstial_ad_unit_id));
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load also starts the cooldown, so displayInterstitial skips ads for the
                // next 15 seconds.
                setdelay();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The caller's flow continues only after the ad is closed; the next ad is then
                // preloaded with the saved request and the cooldown starts.
                if (myCallback != null) {
                    myCallback.callbackCall();
                    myCallback = null;
                }
                interstitial.loadAd(adRequest);

                setdelay();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();


            }
        });
    }

    public interface MyCallback {
        void callbackCall();
    }


    /**
     * During the cooldown the callback runs immediately. Otherwise a loaded ad is shown and the
     * callback waits for onAdClosed. If the ad is not loaded yet, UnityADS is asked to show one,
     * and its callback forwards to this one.
     */
    public void displayInterstitial(Activity activity, MyCallback myCallback1) {
        myCallback = myCallback1;
        if (!isshow) {
            if (myCallback != null) {
                myCallback.callbackCall();
                myCallback = null;
            }
        } else {
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    // not ready yet: request again and fall back to Unity ads
                    interstitial.loadAd(adRequest);
                    UnityADS.getInstance().displayInterstitial(activity, new UnityADS.MyCallback1() {
                        @Override
                        public void callbackCall1() {
                            if (myCallback != null) {
                                myCallback.callbackCall();
                                myCallback = null;
                            }
                        }
                    });

                }
            } else {
                // Reached when loadintertialads was never called, so neither the ad object nor the
                // request exists.
                UnityADS.getInstance().displayInterstitial(activity, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        if (myCallback != null) {
                            myCallback.callbackCall();
                            myCallback = null;
                        }
                    }
                });
            }
        }


    }

    /**
     * The Handler binds to the calling thread's Looper; after 15000 ms isshow is set back to true.
     */
    void setdelay() {
        isshow = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isshow = true;
            }
        }, 15000);
    }

    /**
     * Always returns null; no banner view is built here.
     */
    public View addbanner(Activity context) {
        return null;
    }


    /**
     * Collects the names of the interfaces that are up. Returns true only if one is named tun0,
     * after starting ActivityVpnNetwork. Any exception while reading the interfaces is logged and
     * reported as false.
     */
    public boolean isvpn(Activity activity) {
        Log.e("CHeckVpn", "Yes");
        List<String> networkList = new ArrayList<String>();

        try {
            //getting all the interfaces attached
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface netInterface : interfaceList) {
                //filtering the interfaces that are up currently
                if (netInterface.isUp())
                    //adding to the list
                    networkList.add(netInterface.getName());
            }


            if (networkList.contains("tun0")) {
                try {
                    activity.startActivity(new Intent(activity, ActivityVpnNetwork.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                Log.e("CHeckVpn", "flase");
                return false;
            }
        } catch (Exception e) {
            Log.d("isvpn1", e.toString());
        }

        return false;
    }
}
