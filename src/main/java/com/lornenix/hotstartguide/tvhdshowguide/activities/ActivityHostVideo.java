/*
 * Hosts two short-video lists behind a pair of tabs that share one container. onCreate shows the
 * popular list in flHomeq, and the activity itself is the click listener for llHome and
 * llTrending. Each tap swaps in a new fragment for that tab and moves the round_select_tab
 * background onto that tab's indicator view. A banner fills rl_adview, and the header views lead
 * back or open AppnextAds portals.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgPopularShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgRecentShortVideo;

public class ActivityHostVideo extends AppCompatActivity implements View.OnClickListener {
    /**
     * tvPopLine and tvTrending are indicator views whose background marks the selected tab, while
     * llHome and llTrending are the tappable tabs.
     */
    LinearLayout tvPopLine, tvTrending, llHome, llTrending, llFav, llMyVideo;
    Activity activity;
    ImageView ivFav, ivCreation, ivProfile, ivMyVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_video);
        activity = this;
        llHome = findViewById(R.id.llHome);
        tvPopLine = findViewById(R.id.tvPopLine);
        llTrending = findViewById(R.id.llTrending);
        tvTrending = findViewById(R.id.tvTrending);
        llHome.setOnClickListener(this);
        llTrending.setOnClickListener(this);
        // The first list is shown without touching either indicator's background, so the
        // indicators keep their layout backgrounds until a tab is tapped.
        FrgPopularShortVideo frgHomeFragment = new FrgPopularShortVideo();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.flHomeq, frgHomeFragment);
        beginTransaction.commit();

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAd();

        findViewById(R.id.ivPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityHostVideo.this);
            }
        });
        findViewById(R.id.ivWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortal(ActivityHostVideo.this);
            }
        });
    }

    private void loadAd() {
        LinearLayout linearLayout = findViewById(R.id.rl_adview);
        AppnextAds.getInstance().Banner(this, linearLayout);
    }

    @Override
    public void onClick(View view) {
        // Only the two tabs are registered with this listener, so any other ID falls through with
        // no effect.
        switch (view.getId()) {
            case R.id.llHome:
                // The chosen tab's indicator gets the drawable and the other is cleared with 0,
                // meaning no background, so exactly one indicator shows as selected.
                tvPopLine.setBackgroundResource(R.drawable.round_select_tab);
                tvTrending.setBackgroundResource(0);
                // A new fragment replaces the current one on every tap, even when that tab is
                // already selected, so the list is rebuilt each time.
                FrgPopularShortVideo frgHomeFragment = new FrgPopularShortVideo();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                beginTransaction.replace(R.id.flHomeq, frgHomeFragment);
                beginTransaction.commit();
                break;
            case R.id.llTrending:
                tvPopLine.setBackgroundResource(0);
                tvTrending.setBackgroundResource(R.drawable.round_select_tab);
                FrgRecentShortVideo frgTrendingFragment = new FrgRecentShortVideo();
                FragmentManager supportFragmentManager1 = getSupportFragmentManager();
                FragmentTransaction beginTransaction1 = supportFragmentManager1.beginTransaction();
                beginTransaction1.replace(R.id.flHomeq, frgTrendingFragment);
                beginTransaction1.commit();
                break;
        }
    }
}
