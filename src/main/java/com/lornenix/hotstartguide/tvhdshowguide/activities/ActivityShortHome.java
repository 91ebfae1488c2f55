/*
 * Hosts one video-list fragment in the flHomeq container, chosen by the "where" intent extra, and
 * sets a matching title. Two tabs swap the container between the popular and the recent fragment
 * and move the highlight background between their labels. The remaining buttons open a banner and
 * two portal screens through the AppnextAds helper.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgFunnyShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgPopularShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgRecentShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgSpecialVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgTiktikShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgTrendingVideo;

public class ActivityShortHome extends AppCompatActivity implements View.OnClickListener {
    LinearLayout llHome, llTrending, tvPopLine, tvTrending;
    /**
     * Set in onCreate before loadAd, which passes it to the banner call; if that order were
     * reversed, the call would receive null.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_tiktik_hot);
        activity = this;
        loadAd();
        TextView tvTitle = findViewById(R.id.tvTitle);
        // equalsIgnoreCase is called on this value directly, so callers must always supply
        // "where".
        String where = getIntent().getStringExtra("where");
        llHome = findViewById(R.id.llHome);
        tvPopLine = findViewById(R.id.tvPopLine);
        llTrending = findViewById(R.id.llTrending);
        tvTrending = findViewById(R.id.tvTrending);
        llHome.setOnClickListener(this);
        llTrending.setOnClickListener(this);

        // Matching ignores case, so "Funny" selects the funny fragment. Any value other than
        // tiktik, funny, trending or sp falls through to the Hot title and the popular fragment.
        if (where.equalsIgnoreCase("tiktik")) {
            tvTitle.setText("Tik Tik Video");
            FrgTiktikShortVideo fragment = new FrgTiktikShortVideo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace, not add, keeps a single fragment in the container.
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else if (where.equalsIgnoreCase("funny")) {
            tvTitle.setText("Funny Video");
            FrgFunnyShortVideo fragment = new FrgFunnyShortVideo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();

        } else if (where.equalsIgnoreCase("trending")) {
            tvTitle.setText("Trending Video");
            FrgTrendingVideo fragment = new FrgTrendingVideo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else if (where.equalsIgnoreCase("sp")) {
            tvTitle.setText("Tv Special Video");
            FrgSpecialVideo fragment = new FrgSpecialVideo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else {
            tvTitle.setText("Hot Video");
            FrgPopularShortVideo fragment = new FrgPopularShortVideo();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        }
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityShortHome.this);
            }
        });
        findViewById(R.id.ivWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortal(ActivityShortHome.this);

            }
        });
    }

    private void loadAd() {
        LinearLayout ll_ads = findViewById(R.id.rl_adview);
        AppnextAds.getInstance().Banner(activity, ll_ads);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab ids are handled; each click builds a new fragment, even when that tab
        // is already showing.
        switch (v.getId()) {
            case R.id.llHome:
                tvPopLine.setBackgroundResource(R.drawable.round_select_tab);
                // A resource id of 0 removes the background, so only the chosen tab is
                // highlighted.
                tvTrending.setBackgroundResource(0);
                FrgPopularShortVideo popularFragment = new FrgPopularShortVideo();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flHomeq, popularFragment);
                transaction.commit();
                break;
            case R.id.llTrending:
                tvPopLine.setBackgroundResource(0);
                tvTrending.setBackgroundResource(R.drawable.round_select_tab);
                FrgRecentShortVideo recentFragment = new FrgRecentShortVideo();
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.flHomeq, recentFragment);
                transaction1.commit();
                break;
        }
    }
}
