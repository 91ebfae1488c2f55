/*
 * Robolectric tests that start at the launcher, go through the short-video menu and check the six
 * feed fragments against feeds served over local HTTP. Most tests use the server started by
 * AppTestSupport. The last three replace it with the HttpServer from pages, which can count, hold
 * back or fail requests. Each test chains the same steps: launch, tap a card, follow the started
 * intent, then wait on the grid and look at the fragment or the player intent. The shared server
 * and the fragments' static arrayVideo lists carry over between tests.
 */
package com.lornenix.hotstartguide.tvhdshowguide;

import static com.lornenix.hotstartguide.tvhdshowguide.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityHostVideo;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityShortHome;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityShortVideoHome;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgFunnyShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgPopularShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgRecentShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgSpecialVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgTiktikShortVideo;
import com.lornenix.hotstartguide.tvhdshowguide.frgment.FrgTrendingVideo;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** Job 4 and 5: the short-video menu and the six feed fragments over the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Runs before each test because pages stops the shared server; startFeed restarts it only when
     * it is not running.
     */
    @Before
    public void feed() throws Exception {
        startFeed();
    }

    @AfterClass
    public static void stop() {
        // Stops the shared server once after all tests of the class.
        stopFeed();
    }

    /** From the launcher to the short-video menu. */
    static ActivityShortVideoHome menu() {
        ActivityMainDasBoard dashboard = launch();
        // open fails with "nothing was started" unless the interstitial callback has already run
        // by the time click's idle() returns.
        click(dashboard, R.id.cvShortVideo);
        return open(dashboard, ActivityShortVideoHome.class);
    }

    static RecyclerView grid(Activity activity) {
        // The feed screens used here expose their grid as rvVideo.
        return activity.findViewById(R.id.rvVideo);
    }

    static Object fragment(AppCompatActivity activity) {
        // The feed is found by its container id flHomeq, so the class of the fragment there tells
        // which feed is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flHomeq);
    }

    /** Taps the first tile and returns the list the player was given. */
    @SuppressWarnings("unchecked")
    static ArrayList<Videoitem> tapFirstTile(Activity activity) {
        RecyclerView grid = grid(activity);
        // Needs at least one page of three items and a laid-out child, since the tile is read from
        // child 0.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3 && grid.getChildCount() > 0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The tile image must be 220dp tall in pixels; at density 1.5, for example, that is
        // round(330.0) = 330.
        assertEquals(Math.round(220 * density), grid.getChildAt(0).findViewById(R.id.ivSingerName).getHeight());
        grid.getChildAt(0).findViewById(R.id.cvMain).performClick();
        idle();
        // The player must open at position 0, with the list under itemsList.
        Intent play = started(activity, ActivityVerticalPlayer.class);
        assertEquals(0, play.getIntExtra("position", -1));
        return (ArrayList<Videoitem>) play.getSerializableExtra("itemsList");
    }

    @Test
    public void menuCardsOpenTheirFeeds() {
        ActivityShortVideoHome menu = menu();
        // cards and titles are paired by index; each card opens ActivityShortHome, whose header
        // must show the matching title.
        int[] cards = {R.id.cvSpecial, R.id.llTrending, R.id.cvfunny, R.id.cvtiktik};
        String[] titles = {"Tv Special Video", "Trending Video", "Funny Video", "Tik Tik Video"};
        for (int i = 0; i < cards.length; i++) {
            click(menu, cards[i]);
            ActivityShortHome feed = open(menu, ActivityShortHome.class);
            assertEquals(titles[i], ((TextView) feed.findViewById(R.id.tvTitle)).getText().toString());
        }
        // The Popular card opens ActivityHostVideo instead, which must start on
        // FrgPopularShortVideo.
        click(menu, R.id.cvshort);
        assertSame(FrgPopularShortVideo.class, fragment(open(menu, ActivityHostVideo.class)).getClass());
    }

    @Test
    public void eachFeedFillsOneTilePerFileAndMarksFavourites() {
        // Saves one favourite, clip-b, before any feed loads, so every feed should mark exactly
        // its clip-b tiles as liked.
        Videoitem liked = new Videoitem();
        liked.setVideo(MEDIA + "clip-b.mp4");
        // commit() writes synchronously, so the value is in place before the launcher starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Like", Context.MODE_PRIVATE).edit()
                .putString("MyFave", new Gson().toJson(List.of(liked))).commit();
        Set<String> files = Set.of(MEDIA + "clip-a.mp4", MEDIA + "clip-b.mp4", MEDIA + "clip-c.mp4");

        ActivityShortVideoHome menu = menu();
        // cvshort appears twice: the fifth pass checks Popular, and the sixth switches to the
        // Recent tab on the same kind of screen.
        int[] cards = {R.id.cvSpecial, R.id.llTrending, R.id.cvfunny, R.id.cvtiktik, R.id.cvshort, R.id.cvshort};
        Class<?>[] fragments = {FrgSpecialVideo.class, FrgTrendingVideo.class, FrgFunnyShortVideo.class,
                FrgTiktikShortVideo.class, FrgPopularShortVideo.class, FrgRecentShortVideo.class};
        for (int i = 0; i < cards.length; i++) {
            click(menu, cards[i]);
            // Indexes 0 to 3 open ActivityShortHome, 4 and 5 open ActivityHostVideo.
            AppCompatActivity feed = i < 4 ? open(menu, ActivityShortHome.class) : open(menu, ActivityHostVideo.class);
            if (i == 5) {
                // llTrending swaps the container to FrgRecentShortVideo, the same tab id as on
                // ActivityShortHome.
                click(feed, R.id.llTrending);
            }
            assertSame(fragments[i], fragment(feed).getClass());
            ArrayList<Videoitem> list = tapFirstTile(feed);
            // Each page holds the three served files, so any number of whole pages gives a
            // multiple of three; two pages give 6, for example.
            assertEquals(0, list.size() % 3);
            Set<String> videos = new HashSet<>();
            for (Videoitem item : list) {
                videos.add(item.getVideo());
                // The liked flag must match the clip-b items in both directions.
                assertEquals(item.getVideo().endsWith("clip-b.mp4"), item.isLike());
            }
            // The set of video URLs must be exactly the three files; the fragment's simple name
            // labels a failure.
            assertEquals(fragments[i].getSimpleName(), files, videos);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ActivityShortVideoHome menu = menu();
        click(menu, R.id.cvtiktik);
        ActivityShortHome feed = open(menu, ActivityShortHome.class);
        RecyclerView grid = grid(feed);
        View more = feed.findViewById(R.id.aviLoadMOre);
        // Waits until the first page is in and the spinner aviLoadMOre is hidden, so the scroll
        // below asks for a new page instead of landing during the first load.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3 && more.getVisibility() == View.GONE);
        int before = grid.getAdapter().getItemCount();
        // Showing the last item is what should make the feed request its next page.
        grid.scrollToPosition(before - 1);
        waitFor(() -> grid.getAdapter().getItemCount() > before);
        // The count stays a multiple of three, so the page was appended whole.
        assertEquals(0, grid.getAdapter().getItemCount() % 3);
    }

    @Test
    public void tabsSwapPopularAndRecent() {
        ActivityShortVideoHome menu = menu();
        click(menu, R.id.cvfunny);
        ActivityShortHome feed = open(menu, ActivityShortHome.class);
        // llTrending and llHome swap the container between Recent and Popular in either order.
        click(feed, R.id.llTrending);
        assertSame(FrgRecentShortVideo.class, fragment(feed).getClass());
        click(feed, R.id.llHome);
        assertSame(FrgPopularShortVideo.class, fragment(feed).getClass());
    }

    /** The feed's view is made again, as when its fragment is detached and attached: the new grid fills. */
    @Test
    public void aFeedViewMadeAgainFillsItsGrid() {
        ActivityShortVideoHome menu = menu();
        for (int card : new int[]{R.id.cvfunny, R.id.cvshort}) {
            click(menu, card);
            AppCompatActivity feed = card == R.id.cvfunny ? open(menu, ActivityShortHome.class) : open(menu, ActivityHostVideo.class);
            waitFor(() -> grid(feed).getAdapter() != null && grid(feed).getAdapter().getItemCount() >= 3);
            Fragment shown = (Fragment) fragment(feed);
            feed.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            feed.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
            waitFor(() -> grid(feed).getAdapter() != null && grid(feed).getChildCount() > 0);
        }
    }

    /**
     * Stands in for the feeds: each feed request waits for hold, then gets 503 where fails says so,
     * else one page of the three files in the payload.d shape. The files themselves are not served.
     */
    static HttpServer pages(AtomicInteger requests, Predicate<String> fails, CountDownLatch hold) throws Exception {
        // Stops the shared server first, so this one can bind the port taken from MEDIA.
        stopFeed();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(MEDIA).getPort()), 0);
        // A cached pool lets several requests wait on hold at once instead of queuing behind each
        // other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            // Paths under /media/ are the video files: they are not counted, never wait and always
            // get 404.
            boolean media = path.startsWith("/media/");
            if (!media) {
                requests.incrementAndGet();
                try {
                    // Each feed request blocks here until the test counts hold down; a latch of 0
                    // lets requests through at once.
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (media || fails.test(path)) {
                // Length -1 sends the status with no body.
                exchange.sendResponseHeaders(media ? 404 : 503, -1);
                exchange.close();
                return;
            }
            StringBuilder items = new StringBuilder();
            for (String name : new String[]{"clip-a.mp4", "clip-b.mp4", "clip-c.mp4"}) {
                // %1$s puts the same file URL into b, n and v, giving three items per page.
                items.append(items.length() == 0 ? "" : ",").append(String.format("{\"b\":\"%1$s\",\"n\":\"%1$s\",\"v\":\"%1$s\"}", MEDIA + name));
            }
            // The body has the {"payload":{"d":[...]}} shape the feeds are expected to read.
            byte[] body = ("{\"payload\":{\"d\":[" + items + "]}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** One failed next page is tried again as a next page: the loaded tiles stay and no dialog comes up. */
    @Test
    public void aFailedNextPageKeepsTheLoadedTiles() throws Exception {
        ActivityShortVideoHome menu = menu();
        AtomicBoolean failNext = new AtomicBoolean();
        // failNext.getAndSet(false) fails just the next feed request with 503 and clears the flag,
        // so the retry gets a page.
        HttpServer server = pages(new AtomicInteger(), path -> failNext.getAndSet(false), new CountDownLatch(0));
        try {
            int[] cards = {R.id.llTrending, R.id.cvshort};
            // The fragments' static arrayVideo lists are read directly to compare items before and
            // after the failure.
            List<List<Videoitem>> lists = List.of(FrgTrendingVideo.arrayVideo, FrgPopularShortVideo.arrayVideo);
            for (int i = 0; i < cards.length; i++) {
                click(menu, cards[i]);
                AppCompatActivity feed = i == 0 ? open(menu, ActivityShortHome.class) : open(menu, ActivityHostVideo.class);
                RecyclerView grid = grid(feed);
                View more = feed.findViewById(R.id.aviLoadMOre);
                waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3 && more.getVisibility() == View.GONE);
                int before = grid.getAdapter().getItemCount();
                // Copied, since the static list keeps changing as pages arrive.
                List<Videoitem> loaded = new ArrayList<>(lists.get(i));
                // Dialog count before the failure; a failed next page must not add one.
                int dialogs = ShadowDialog.getShownDialogs().size();
                failNext.set(true);
                grid.scrollToPosition(before - 1);
                // Waits until the failure was used, a later page arrived and the spinner is hidden
                // again.
                waitFor(() -> !failNext.get() && grid.getAdapter().getItemCount() > before && more.getVisibility() == View.GONE);
                // The first before items must be unchanged, so the retry appended instead of
                // replacing the list.
                assertEquals(loaded, lists.get(i).subList(0, before));
                assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            }
        } finally {
            server.stop(0);
        }
    }

    /** Leaving while the first page loads: no retry, no dialog left up, and the loaded list stays. */
    @Test
    public void leavingWhileTheFirstPageLoadsChangesNothing() throws Exception {
        ActivityShortVideoHome menu = menu();
        Videoitem loaded = new Videoitem();
        // Seeds the static Trending list with a marker item; a late response that wrote to it
        // would break the final equality.
        FrgTrendingVideo.arrayVideo.clear();
        FrgTrendingVideo.arrayVideo.add(loaded);
        AtomicInteger requests = new AtomicInteger();
        // A latch of 1 holds both first-page requests open until the screens are destroyed.
        CountDownLatch hold = new CountDownLatch(1);
        // /funny fails with 503 once released, so a retry would show up as a third request.
        HttpServer server = pages(requests, path -> path.equals("/funny"), hold);
        try {
            List<ActivityController<ActivityShortHome>> screens = new ArrayList<>();
            for (int card : new int[]{R.id.llTrending, R.id.cvfunny}) {
                click(menu, card);
                // Built through a controller instead of open, so each screen can be paused,
                // stopped and destroyed later.
                screens.add(Robolectric.buildActivity(ActivityShortHome.class, started(menu, ActivityShortHome.class)).setup());
            }
            // Both screens have sent their first request and are blocked on hold.
            waitFor(() -> requests.get() == 2);
            for (ActivityController<ActivityShortHome> screen : screens) {
                screen.pause().stop().destroy();
            }
            // The latest screen's dialog must already be gone after destroy.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            hold.countDown();
            // Gives the released responses time to reach the app before the looper runs.
            Thread.sleep(1000);
            idle();
            // Still two: the failed /funny response that came after destroy led to no retry.
            assertEquals(2, requests.get());
            assertEquals(List.of(loaded), FrgTrendingVideo.arrayVideo);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failingFeedIsTriedFiveTimesThenLeft() throws Exception {
        ActivityShortVideoHome menu = menu();
        AtomicInteger requests = new AtomicInteger();
        // Every feed request gets 503.
        HttpServer down = pages(requests, path -> true, new CountDownLatch(0));
        try {
            click(menu, R.id.cvfunny);
            open(menu, ActivityShortHome.class);
            // Waits for the fifth request and for the dialog to be gone.
            waitFor(() -> requests.get() >= 5 && !ShadowDialog.getLatestDialog().isShowing());
            // Extra time in which a sixth attempt would arrive if retries went on.
            Thread.sleep(500);
            idle();
            // Five attempts in all, the first load included.
            assertEquals(5, requests.get());
            // The latest dialog is still the ProgressDialog, so no other dialog was shown after
            // giving up.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        } finally {
            down.stop(0);
        }
    }
}
