/*
 * Runs interstitial and banner ads from one shared instance. loadintertialadsApp must run before
 * displayInterstitialAppNext, which reads interstitial_Ad without a null check. A display call
 * stores the caller in myCallback1, shows a countdown dialog for three seconds and then the ad;
 * the open event hides the dialog, and the close or error event reloads and resumes the caller
 * once. Banner alternates between an Appnext banner and an AdMob banner that falls back to Unity
 * and then to Appnext, each placing the loaded view into the given layout. Two helpers open fixed
 * web pages in a Chrome custom tab.
 */
package com.lornenix.hotstartguide.tvhdshowguide.admodel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.UnityBannerSize;

public class AppnextAds {
    private static AppnextAds mInstance;

    /**
     * Creates the shared instance on first use; later calls return the same object along with all
     * its state.
     */
    public static AppnextAds getInstance() {
        if (mInstance == null) {
            mInstance = new AppnextAds();
        }
        return mInstance;
    }


    AlertDialog alertDialog;
    TextView tvTime;

    //Appnext Ads
    Interstitial interstitial_Ad;
    /**
     * Set to false by setdelay after an ad closes or fails, then back to true 20 seconds later.
     */
    boolean IsshowUnityAppNext = true;
    boolean isloadingAppNext = false;
    boolean ShowAppnext = false;

    /**
     * Number shown in the countdown dialog; reset to 3 on each display call and lowered on each
     * tick.
     */
    int counter = 3;
    /**
     * Flips on each Banner call to pick the network: true means the next call uses Appnext.
     */
    boolean isAppnextBanner = true;
    /**
     * The one pending caller; each path that resumes it nulls it right after, so a caller runs at
     * most once, and a new display call replaces any earlier caller.
     */
    MyCallback1 myCallback1;

    public void loadintertialadsApp(Activity activity) {
        // The placement id comes from the app_next string resource, the same id the Appnext
        // banners use.
        interstitial_Ad = new Interstitial(activity, activity.getString(R.string.app_next));

        interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                // Once the ad is on screen the countdown dialog is no longer needed.
                hideprogress();
            }
        });

        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                isloadingAppNext = false;

            }
        });

        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                // Starts the next load at once; setdelayLoad tries again after 10 seconds if that
                // load has not finished.
                interstitial_Ad.loadAd();
                setdelayLoad();
                try {
                    if (myCallback1 != null) {
                        myCallback1.callbackCall1();
                        myCallback1 = null;
                    }
                    isloadingAppNext = true;
                    setdelay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                isloadingAppNext = false;
                setdelay();
                Log.d("AdStatus Appnext", error + " " + error);
                // An ad that loaded but failed to show ends here and not in onAdClosed, so the
                // countdown dialog goes and the caller goes on.
                hideprogress();
                if (myCallback1 != null) {
                    myCallback1.callbackCall1();
                    myCallback1 = null;
                }
            }
        });


        // The first load starts here, so an ad can be ready by the first display call.
        interstitial_Ad.loadAd();
    }

    public void displayInterstitialAppNext(final Activity context, MyCallback1 callback) {
        // Stored so that the close callback, the error callback or the no-ad branch below can
        // resume the caller.
        myCallback1 = callback;
        // Reset so each countdown starts from 3, even after an earlier one ran.
        counter = 3;
        if (interstitial_Ad.isAdLoaded()) {
            showprogress(context);

            // Count down from 3 in the loader dialog, then show the ad
            new CountDownTimer(3000, 1000) {

                // Each tick shows counter and then lowers it, so the label reads 3, 2, 1 about
                // once a second; onFinish shows the ad and sets the label to 0.
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(String.valueOf(counter));
                    counter--;
                }

                public void onFinish() {
                    interstitial_Ad.showAd();
                    tvTime.setText("0");
                }

            }.start();
        } else {
            // No ad is ready: no dialog is shown, a reload is set for 10 seconds later, and the
            // caller resumes at once.
            setdelayLoad();
            isloadingAppNext = true;
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;
            }
        }
    }


    public void showad(final Activity context, MyCallbackfinal callback) {
        // A one-element array lets the anonymous callback null the caller after its first run; the
        // caller is skipped when the activity is finishing.
        final MyCallbackfinal[] myCallbackfinal = {callback};
        getInstance().displayInterstitialAppNext(context, new MyCallback1() {
            @Override
            public void callbackCall1() {
                if (!context.isFinishing()) {
                    if (myCallbackfinal[0] != null) {
                        myCallbackfinal[0].callbackCallfinal();
                        myCallbackfinal[0] = null;
                    }
                }

            }
        });


    }

    /**
     * Does the same as showad: shows the Appnext interstitial if one is ready and resumes the
     * caller once, unless the activity is finishing.
     */
    public void SHowAdsAppnextOnly(final Activity context, MyCallbackfinal callback) {
        final MyCallbackfinal[] myCallbackfinal = {callback};
        getInstance().displayInterstitialAppNext(context, new MyCallback1() {
            @Override
            public void callbackCall1() {
                if (!context.isFinishing()) {
                    if (myCallbackfinal[0] != null) {
                        myCallbackfinal[0].callbackCallfinal();
                        myCallbackfinal[0] = null;
                    }

                }

            }
        });
    }

    void setdelay() {
        IsshowUnityAppNext = false;
        // new Handler() binds to the calling thread's Looper, so this and setdelayLoad must run on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.e("DelayEnd", String.valueOf(true));
                IsshowUnityAppNext = true;
            }
        }, 20000);
    }

    void setdelayLoad() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Loads only when no ad is ready, so an ad that loaded during the 10 seconds is
                // kept and not loaded again.
                if (interstitial_Ad != null
                        && !interstitial_Ad.isAdLoaded()) {
                    interstitial_Ad.loadAd();
                }

            }
        }, 10000);

    }


    public void showprogress(Activity context) {
        try {
            // Builds a new dialog on each call and replaces alertDialog and tvTime, so
            // hideprogress only dismisses the latest dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.adloader, null);
            tvTime = dialogView.findViewById(R.id.tvTime);
            builder.setView(dialogView);
            alertDialog = builder.create();
            // Neither the back key nor an outside touch closes it; only hideprogress does.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) {
            // Errors while building or showing the dialog are printed and ignored, and the ad flow
            // goes on.
            e.printStackTrace();
        }
    }

    public void hideprogress() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Banner(Activity context, LinearLayout ll) {
        // Example: the first call loads Appnext, the second AdMob, the third Appnext again,
        // because the flag flips on each call.
        if (isAppnextBanner) {
            isAppnextBanner = false;
            AppnextBanner(context, ll);
        } else {
            isAppnextBanner = true;
            Bundle extras = new Bundle();
            // The extras bundle asks AdMob for ads rated G only.
            extras.putString("max_ad_content_rating", "G");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();


            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On AdMob failure a 320x50 Unity banner with placement "Banner" is tried, and
                    // if that also fails, an Appnext banner.
                    super.onAdFailedToLoad(i);


                    // Fall back to a Unity banner

                    com.unity3d.services.banners.BannerView bannerView =
                            new com.unity3d.services.banners.BannerView(context, "Banner", new UnityBannerSize(320, 50));
                    bannerView.setListener(new com.unity3d.services.banners.BannerView.IListener() {
                        @Override
                        public void onBannerLoaded(com.unity3d.services.banners.BannerView bannerView) {
                            // removeAllViews comes before addView, so the layout holds only the
                            // banner that just loaded.
                            ll.removeAllViews();
                            ll.addView(bannerView);

                        }

                        @Override
                        public void onBannerClick(com.unity3d.services.banners.BannerView bannerView) {

                        }

                        @Override
                        public void onBannerFailedToLoad(com.unity3d.services.banners.BannerView bannerView, BannerErrorInfo bannerErrorInfo) {

                            AppnextBanner(context, ll);

                        }

                        @Override
                        public void onBannerLeftApplication(com.unity3d.services.banners.BannerView bannerView) {

                        }
                    });
                    bannerView.load();


                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ll.removeAllViews();
                    ll.addView(adView);

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            adView.loadAd(adRequest);
        }
    }

    /**
     * Opens a fixed page in a custom tab with a toolbar in the app's primary color; setPackage
     * pins the intent to Chrome.
     */
    public void openPortal(Activity context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        CustomTabsIntent customTab = builder.build();
        Uri webpage = Uri.parse("https://play44.qureka.com/");
        customTab.intent.setPackage("com.android.chrome");
        customTab.launchUrl(context, webpage);
    }
    /**
     * Same as openPortal, with a different fixed page.
     */
    public void openPortalGameZoop(Activity context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        CustomTabsIntent customTab = builder.build();
        Uri webpage = Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
        customTab.intent.setPackage("com.android.chrome");
        customTab.launchUrl(context, webpage);
    }


    /**
     * Loads a standard-size Appnext banner into ll; on error it only logs, so ll keeps whatever it
     * already held.
     */
    public void AppnextBanner(Activity context, LinearLayout ll) {

        BannerView banner = new BannerView(context);
        banner.setPlacementId(context.getString(R.string.app_next));
        banner.setBannerSize(BannerSize.BANNER);

        banner.setBannerListener(new BannerListener() {

            @Override
            public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(bannerID, creativeType);
                ll.removeAllViews();
                ll.addView(banner);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                Log.e("ErrorAppnextBanner", appnextError.getErrorMessage());
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }
        });

        banner.loadAd(new BannerAdRequest());
    }

    /**
     * Resumes the caller after an interstitial closes or fails, or when no ad was ready.
     */
    public interface MyCallback1 {
        void callbackCall1();
    }

    /**
     * Caller-facing callback for showad and SHowAdsAppnextOnly, run at most once per display.
     */
    public interface MyCallbackfinal {
        void callbackCallfinal();
    }
}
