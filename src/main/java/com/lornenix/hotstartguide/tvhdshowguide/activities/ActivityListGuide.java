/*
 * Shows the guide's table of contents as a one-column list. onCreate fills guideArray with
 * thirteen fixed titles and hands the list to GuideAdpterAdapter to bind in rvGuide. A banner is
 * loaded into rl_adview first, and the header views lead back or open AppnextAds portals.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.GuideAdpterAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;

import java.util.ArrayList;

public class ActivityListGuide extends AppCompatActivity {
    RecyclerView rvGuide;

    GuideAdpterAdapter guideAdpterAdapter;
    /**
     * The list starts empty and is filled only in onCreate. The adapter is created after the adds,
     * so it sees all thirteen titles.
     */
    ArrayList<String> guideArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_home);
        loadAd();
        rvGuide = findViewById(R.id.rvGuide);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        rvGuide.setLayoutManager(new GridLayoutManager(this, 1));

        // Thirteen titles, the same count as the heading and body pairs that ActivityGuideView
        // indexes by position.
        guideArray.add("All About");
        guideArray.add("Features");
        guideArray.add("Availability");
        guideArray.add("Wishlist");
        guideArray.add("Play");
        guideArray.add("Point");
        guideArray.add("Sport");
        guideArray.add("Movies");
        guideArray.add("News");
        guideArray.add("How To Watch");
        guideArray.add("Android TV Platform");
        guideArray.add("Remote Control");
        guideArray.add("Hotstar Gamepad");

        guideAdpterAdapter = new GuideAdpterAdapter(ActivityListGuide.this, guideArray);
        rvGuide.setAdapter(guideAdpterAdapter);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortalGameZoop(ActivityListGuide.this);
            }
        });
        findViewById(R.id.ivWin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppnextAds.getInstance().openPortal(ActivityListGuide.this);
            }
        });
    }

    private void loadAd() {
        LinearLayout linearLayout = findViewById(R.id.rl_adview);
        AppnextAds.getInstance().Banner(this, linearLayout);
    }
}
