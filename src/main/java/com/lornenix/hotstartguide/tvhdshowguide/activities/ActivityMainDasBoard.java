/*
 * Starts the app's ad loaders, reads assets/dashboard.json into the banner list and the static
 * arrayMore list, then wires each dashboard card to open its screen. Each card's screen opens only
 * after loadads.displayInterstitial calls back. Back does not close the screen directly: it opens
 * ActivityExit for a result, and only a RESULT_OK answer to REQUEST_EXIT finishes the activity.
 * arrayMore is static and cleared before each fill, so it holds one copy of the moreApps list that
 * ActivityExit can read.
 */
package com.lornenix.hotstartguide.tvhdshowguide.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornenix.hotstartguide.tvhdshowguide.R;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.BannerAutoAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.UnityADS;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.loadads;
import com.lornenix.hotstartguide.tvhdshowguide.model.BannerAd;
import com.lornenix.hotstartguide.tvhdshowguide.model.MoreAppModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: starts the ad singletons, shows the banner slider and one card per section.
 * Back asks ActivityExit, which lists arrayMore, whether to leave.
 */
public class ActivityMainDasBoard extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult, so only the exit screen's answer can finish this
     * activity.
     */
    static final int REQUEST_EXIT = 1;
    /**
     * Read by ActivityExit. Filled from assets/dashboard.json with the banners.
     */
    public static ArrayList<MoreAppModel> arrayMore = new ArrayList<>();
    /**
     * Filled by loadDashboard on this instance; the slider adapter is given this same list.
     */
    ArrayList<BannerAd> arrayBanner = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_das_board);
        // The interstitial code uses these later without checking that they were loaded.
        AppnextAds.getInstance().loadintertialadsApp(this);
        UnityADS.getInstance().loadunityads(this);
        loadads.getInstance().loadintertialads(this);
        AppnextAds.getInstance().Banner(this, findViewById(R.id.rl_adview));

        // Runs before the adapter is set, so the slider starts with the banners; if the asset
        // cannot be read, the slider gets an empty list.
        loadDashboard();
        LoopingViewPager vpBanner = findViewById(R.id.vpBanner);
        vpBanner.setAdapter(new BannerAutoAdapter(this, arrayBanner, true));

        // Each Intent is built once here and reused on every tap of its card.
        openOnClick(R.id.cvGuide, new Intent(this, ActivityListGuide.class));
        openOnClick(R.id.cvShortVideo, new Intent(this, ActivityShortVideoHome.class));
        openOnClick(R.id.cvWebSeries, new Intent(this, ActivityWebSeriesCategory.class));
        // The two cards open the same screen and differ only in the boolean "Fav" extra, true here
        // and false for My Studio.
        openOnClick(R.id.cvFavourite, new Intent(this, ActivityDownloadShort.class).putExtra("Fav", true));
        openOnClick(R.id.cvMyStudio, new Intent(this, ActivityDownloadShort.class).putExtra("Fav", false));
    }

    /**
     * The activity is started inside the callback, so the screen opens only when
     * displayInterstitial invokes it.
     */
    private void openOnClick(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadads.getInstance().displayInterstitial(ActivityMainDasBoard.this, new loadads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void loadDashboard() {
        try {
            InputStream is = getAssets().open("dashboard.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONObject jsonObject = new JSONObject(new String(buffer, "UTF-8"));
            Gson gson = new Gson();
            // Gson maps each entry of the "banners" array onto BannerAd by field name; the
            // TypeToken keeps the element type that erasure would otherwise lose.
            arrayBanner.addAll(gson.<ArrayList<BannerAd>>fromJson(jsonObject.getJSONArray("banners").toString(),
                    new TypeToken<ArrayList<BannerAd>>() {
                    }.getType()));
            // Clearing first keeps the static list from growing each time the dashboard is created
            // again.
            arrayMore.clear();
            arrayMore.addAll(gson.<ArrayList<MoreAppModel>>fromJson(jsonObject.getJSONArray("moreApps").toString(),
                    new TypeToken<ArrayList<MoreAppModel>>() {
                    }.getType()));
        } catch (IOException | JSONException e) {
            // On failure the lists keep what was added before it: a missing "moreApps" key, for
            // example, leaves the banners in place and arrayMore empty, since it was already
            // cleared.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit screen decides whether to leave; nothing finishes here.
        startActivityForResult(new Intent(this, ActivityExit.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the exit screen without RESULT_OK, keeps the dashboard
        // open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
