/*
 * Keeps one shared instance that, when not cooling down, shows a non-cancelable loading dialog,
 * builds a fresh com.facebook.ads interstitial and shows it as soon as it loads. The caller's
 * callback is stored in a field, run once when the ad is dismissed or fails, and then cleared, so
 * the caller continues either way. After a dismissal or an error, setdelay blocks further ads for
 * 60 seconds. A request made during that window runs the callback at once without touching the
 * network.
 */
package com.lornenix.hotstartguide.tvhdshowguide.admodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lornenix.hotstartguide.tvhdshowguide.R;

public class fullads {
    /**
     * Single shared instance, created on the first getInstance call, so the show flag and the
     * rotation counter persist across activities.
     */
    private static fullads mInstance;
    public InterstitialAd interstitial;
    AlertDialog alertDialog;
    /**
     * True when an ad may be requested; setdelay clears it and sets it back 60 seconds later.
     */
    boolean show = true;
    MyCallback1 myCallback1;
    /**
     * Selects the placement id for the next request: 0, 1, 2, then back to 0.
     */
    public int fb = 0;

    public static fullads getInstance() {
        if (mInstance == null) {
            mInstance = new fullads();
        }
        return mInstance;
    }

    public interface MyCallback1 {
        void callbackCall1();
    }

    public interface MyCallbackfinal {
        void callbackCallfinal();
    }

    /**
     * Either runs the callback immediately during the cooldown or starts a load whose listener
     * runs it later. Storing the callback in the field replaces any earlier one that is still
     * pending.
     */
    public void loadintertialads(final Activity context, MyCallback1 myCallback1) {

        this.myCallback1 = myCallback1;
        if (!show) {

            if (myCallback1 != null) {
                try {
                    myCallback1.callbackCall1();
                    // Cleared so that a listener from an earlier ad cannot fire the same callback
                    // a second time.
                    this.myCallback1 = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // The dialog is closed by hideprogress from onAdLoaded or onError.
            showprogress(context);
            try {
                // Releases the previous ad before the field is replaced; on the first call the
                // field is null, and the resulting exception is caught and printed.
                interstitial.destroy();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // rotate through the three placement ids on each request
            if (fb == 0) {
                // Example: fb starts at 0, so the first request uses fb_interstial and sets 1, the
                // second uses fb_interstial_sec and sets 2, and the third uses
                // fb_interstial_thired and resets to 0.
                fb = 1;
                interstitial = new InterstitialAd(context, context.getString(R.string.fb_interstial));
            } else if (fb == 1) {
                fb = 2;
                interstitial = new InterstitialAd(context, context.getString(R.string.fb_interstial_sec));
            } else {
                fb = 0;
                interstitial = new InterstitialAd(context, context.getString(R.string.fb_interstial_thired));
            }

            interstitial.loadAd();

            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Runs the caller's continuation after the user closes the ad, then starts the
                    // 60-second cooldown.
                    try {
                        if (fullads.this.myCallback1 != null) {
                            fullads.this.myCallback1.callbackCall1();
                            fullads.this.myCallback1 = null;
                        }
                        setdelay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // A failed load still lets the caller continue, starts the same cooldown and
                    // removes the loading dialog.
                    try {
                        if (fullads.this.myCallback1 != null) {
                            fullads.this.myCallback1.callbackCall1();
                            fullads.this.myCallback1 = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setdelay();
                    hideprogress();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The loading dialog is removed first, then the ad is shown as soon as it is
                    // ready.
                    hideprogress();
                    try {
                        interstitial.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });


        }


    }


    /**
     * Builds a new dialog on each call and keeps it in alertDialog, replacing the reference to any
     * earlier one. Back and outside touches cannot cancel it, so only hideprogress closes it. The
     * transparent window background leaves only the inflated adloader layout visible.
     */
    public void showprogress(Activity homeActivity) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(homeActivity);
        LayoutInflater inflater = (LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.adloader, null);
        TextView lbltitle = layout.findViewById(R.id.lbltitle);
        lbltitle.setText("Showing Ads...");
        dialogBuilder.setView(layout);
        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed; exceptions thrown by dismiss are
     * caught and printed.
     */
    public void hideprogress() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper. After 60000 ms (one minute) the posted
     * Runnable lets loadintertialads show ads again.
     */
    private void setdelay() {
        show = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show = true;
            }
        }, 60000);

    }
}
