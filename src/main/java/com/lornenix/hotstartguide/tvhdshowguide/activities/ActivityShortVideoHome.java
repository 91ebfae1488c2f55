/*
 * Menu screen with five cards that lead to video lists. Each click first calls
 * UnityADS.displayInterstitial with a callback, and the target screen opens only when that
 * callback fires. Four cards open ActivityShortHome with the "where" keys sp, trending, funny and
 * tiktik, matching the branches there. The fifth opens ActivityHostVideo. A native ad is loaded
 * into llNative when the screen is created.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.NativeView;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.UnityADS;

public class ActivityShortVideoHome extends AppCompatActivity {
    LinearLayout llNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_home);
        llNative = findViewById(R.id.llNative);
        NativeAds();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.cvSpecial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation sits inside callbackCall1, so if the helper never calls back, the
                // click opens nothing.
                UnityADS.getInstance().displayInterstitial(ActivityShortVideoHome.this, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        startActivity(new Intent(ActivityShortVideoHome.this, ActivityShortHome.class).putExtra("where", "sp"));

                    }
                });
            }
        });
        findViewById(R.id.llTrending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityADS.getInstance().displayInterstitial(ActivityShortVideoHome.this, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        startActivity(new Intent(ActivityShortVideoHome.this, ActivityShortHome.class).putExtra("where", "trending"));

                    }
                });
            }
        });
        findViewById(R.id.cvfunny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityADS.getInstance().displayInterstitial(ActivityShortVideoHome.this, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        startActivity(new Intent(ActivityShortVideoHome.this, ActivityShortHome.class).putExtra("where", "funny"));

                    }
                });
            }
        });
        findViewById(R.id.cvtiktik).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityADS.getInstance().displayInterstitial(ActivityShortVideoHome.this, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        startActivity(new Intent(ActivityShortVideoHome.this, ActivityShortHome.class).putExtra("where", "tiktik"));

                    }
                });
            }
        });
        findViewById(R.id.cvshort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityADS.getInstance().displayInterstitial(ActivityShortVideoHome.this, new UnityADS.MyCallback1() {
                    @Override
                    public void callbackCall1() {
                        startActivity(new Intent(ActivityShortVideoHome.this, ActivityHostVideo.class));

                    }
                });
            }
        });
    }
    /**
     * On success the container is emptied, given a white background and filled with the ad view.
     * Failure and close leave the container unchanged.
     */
    public void NativeAds() {
        final LinearLayout linearLayout = findViewById(R.id.llNative);
        NativeView.getInstance().NativeAds(this, 1, "", new NativeView.MyCallback() {
            @Override
            public void callbackCallSuccess(View nativeAdView) {
                linearLayout.removeAllViews();
                linearLayout.setBackgroundColor(ContextCompat.getColor(ActivityShortVideoHome.this, R.color.colorWhite));
                linearLayout.addView(nativeAdView);
            }

            @Override
            public void callbackCallFail(String message) {

            }

            @Override
            public void callbackCallClose() {

            }
        });
    }
}
