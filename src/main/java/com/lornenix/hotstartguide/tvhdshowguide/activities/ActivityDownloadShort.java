/*
 * Shows one of two short-video lists under a shared header. The boolean intent extra "Fav" picks
 * the favorites fragment and title when true, and the studio fragment and title otherwise; an
 * absent extra counts as false. Either fragment goes into the flHomeq container. A banner fills
 * rl_adview, and three header views lead back or open AppnextAds portals.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgLikeShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrrDownloadShortVideo;

public class ActivityDownloadShort extends AppCompatActivity {
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_fav);

        activity = this;
        // The banner is requested right after setContentView, so rl_adview already exists to
        // receive it.
        loadAd();

        boolean fav = getIntent().getBooleanExtra("Fav", false);

        TextView tvTitle = findViewById(R.id.tvTitle);

        if (fav) {
            tvTitle.setText("Favorite");
            FrgLikeShortVideo frgLikeShortVideo = new FrgLikeShortVideo();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            // replace, not add, removes whatever the container holds, so only one list fragment
            // shows. commit is asynchronous, so the fragment attaches after onCreate returns.
            beginTransaction.replace(R.id.flHomeq, frgLikeShortVideo);
            beginTransaction.commit();
        } else {
            tvTitle.setText("My Studio");
            FrrDownloadShortVideo frrDownloadShortVideo = new FrrDownloadShortVideo();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.flHomeq, frrDownloadShortVideo);
            beginTransaction.commit();
        }


        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both portal buttons pass this activity as the context AppnextAds opens from, and nothing
        // here waits for a result.
        findViewById(R.id.ivPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityDownloadShort.this);
            }
        });
        findViewById(R.id.ivWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortal(ActivityDownloadShort.this);
            }
        });
    }

    private void loadAd() {
        LinearLayout linearLayout = findViewById(R.id.rl_adview);
        AppnextAds.getInstance().Banner(this, linearLayout);
    }
}
