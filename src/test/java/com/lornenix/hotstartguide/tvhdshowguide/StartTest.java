/*
 * Starts the app at the dashboard and checks its section cards, the banner slider, link handling
 * and the exit screen. The first test also prints the dashboard's texts and writes a PNG of its
 * decor view under target. Exit is checked as a result round trip. The dashboard starts
 * ActivityExit, the test builds that screen from the same intent, then passes the button's result
 * back to the dashboard with receiveResult.
 */
package com.lornenix.hotstartguide.tvhdshowguide;

import static com.lornenix.hotstartguide.tvhdshowguide.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityDownloadShort;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityExit;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityListGuide;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityShortVideoHome;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityWebSeriesCategory;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Job 1 and 2: the launcher, its sections, the banner slider and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @AfterClass
    public static void stop() {
        // Only the first test starts the feed, but it is stopped once after the whole class.
        stopFeed();
    }

    /** The README's start command runs this: it prints the dashboard's texts and writes a PNG. */
    @Test
    public void launcherShowsSectionsAndBanners() throws Exception {
        startFeed();
        ActivityMainDasBoard dashboard = launch();
        View root = dashboard.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("Screen texts: " + texts);
        // All five section labels must be present; other texts may appear as well.
        assertTrue(texts.containsAll(List.of("Guide", "Short Videos", "Web Series", "Favorite", "My Studio")));
        ViewPager banners = dashboard.findViewById(R.id.vpBanner);
        // At least two banners are required so the slider has more than one page.
        assertTrue(banners.getAdapter().getCount() >= 2);

        // The bitmap takes the decor view's laid-out size. draw renders the current frame into it,
        // and compress writes the PNG; PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void eachCardOpensItsScreen() {
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvGuide);
        started(dashboard, ActivityListGuide.class);
        click(dashboard, R.id.cvShortVideo);
        started(dashboard, ActivityShortVideoHome.class);
        click(dashboard, R.id.cvWebSeries);
        started(dashboard, ActivityWebSeriesCategory.class);
        click(dashboard, R.id.cvFavourite);
        // Favourite and My Studio open the same screen and differ only in the Fav extra. Each
        // default is the opposite of the expected value, so a missing extra makes the assertion
        // fail.
        assertTrue(started(dashboard, ActivityDownloadShort.class).getBooleanExtra("Fav", false));
        click(dashboard, R.id.cvMyStudio);
        assertFalse(started(dashboard, ActivityDownloadShort.class).getBooleanExtra("Fav", true));
    }

    @Test
    public void bannerTapOpensItsLink() {
        ActivityMainDasBoard dashboard = launch();
        ViewPager banners = dashboard.findViewById(R.id.vpBanner);
        // findViewById on the pager returns the first matching banner image; its click must start
        // a VIEW intent with an https link.
        banners.findViewById(R.id.ivBannner).performClick();
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://"));
    }

    /** With no app installed for a link, a banner or an app in the exit list says so. */
    @Test
    public void linksNoAppCanOpenAreReported() {
        ActivityMainDasBoard dashboard = launch();
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // banner tap takes the path that shows the no-app message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ViewPager) dashboard.findViewById(R.id.vpBanner)).findViewById(R.id.ivBannner).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        // Toasts are reset so the exit-screen check cannot pass on the banner's earlier message.
        ShadowToast.reset();
        ActivityExit exit = Robolectric.buildActivity(ActivityExit.class).setup().get();
        ((RecyclerView) exit.findViewById(R.id.rvMoreapp)).getChildAt(0).findViewById(R.id.cvMain).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToExitAndListsMoreApps() {
        ActivityMainDasBoard dashboard = launch();
        dashboard.onBackPressed();
        Intent ask = started(dashboard, ActivityExit.class);
        ActivityExit exit = Robolectric.buildActivity(ActivityExit.class, ask).setup().get();
        RecyclerView apps = exit.findViewById(R.id.rvMoreapp);
        // The exit list mirrors the static arrayMore: it has the same count, row 0 shows its name,
        // and clicking row 0 opens its URL.
        assertEquals(ActivityMainDasBoard.arrayMore.size(), apps.getAdapter().getItemCount());
        assertTrue(texts(apps).contains(ActivityMainDasBoard.arrayMore.get(0).getName()));
        apps.getChildAt(0).findViewById(R.id.cvMain).performClick();
        assertEquals(ActivityMainDasBoard.arrayMore.get(0).getUrl(), shadowOf(exit).getNextStartedActivity().getDataString());

        // No sets RESULT_CANCELED, and delivering that result leaves the dashboard running.
        exit.findViewById(R.id.tvNo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(dashboard).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(dashboard.isFinishing());

        // A fresh exit screen is built from the same intent. Yes sets RESULT_OK, and delivering
        // that result finishes the dashboard.
        ActivityExit again = Robolectric.buildActivity(ActivityExit.class, ask).setup().get();
        again.findViewById(R.id.tvYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(dashboard).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(dashboard.isFinishing());
    }
}
