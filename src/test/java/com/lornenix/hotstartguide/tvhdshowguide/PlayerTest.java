/*
 * Exercises the vertical player, the favourites list and the studio of saved videos against a
 * local media feed that is started before each test and stopped once after the class. Helpers
 * build a player over three clips served under MEDIA, read the "Like" preferences, and work out
 * where a saved clip lands under external storage. After every activity setup, settle advances the
 * main looper one second, so posted playback and paging work has run before views are read. page
 * reads child 0 of the recycler, and the tests treat it as the page in view; after each scroll
 * they check its adapter position before trusting it.
 */
package com.lornenix.hotstartguide.tvhdshowguide;

import static com.lornenix.hotstartguide.tvhdshowguide.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityDownloadShort;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMyPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityShortHome;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityShortVideoHome;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 6, 7 and 8: the vertical player, favourites and My Studio. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Before
    public void setUp() throws Exception {
        // Write permission is granted before each test so the download, share and studio paths can
        // write under external storage.
        startFeed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void stop() {
        // The feed is stopped once for the whole class, although setUp starts it before every
        // test.
        stopFeed();
    }

    static Videoitem item(String name) {
        Videoitem item = new Videoitem();
        // Both the video and the image URL point at the same served clip, so every item built here
        // resolves against the local feed.
        item.setVideo(MEDIA + name);
        item.setImage(MEDIA + name);
        return item;
    }

    static SharedPreferences likes() {
        // Favourites are stored in these preferences under the key MyFave as a JSON array of
        // Videoitem, which the tests decode and write with Gson.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Like", Context.MODE_PRIVATE);
    }

    static File saved(String name) {
        // For name "clip-a" and an app name N, the result is <external>/N/Nclip-a.mp4. There is no
        // separator between the app name and the clip name.
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        return new File(Environment.getExternalStorageDirectory() + "/" + app, app + name + ".mp4");
    }

    /** The player over clip-a, clip-b and clip-c, opened at the given position after the app started. */
    static ActivityVerticalPlayer player(int position) {
        return player(position, new ArrayList<>(List.of(item("clip-a.mp4"), item("clip-b.mp4"), item("clip-c.mp4"))));
    }

    /** The player over the given items, opened at the given position after the app started. */
    static ActivityVerticalPlayer player(int position, ArrayList<Videoitem> items) {
        // launch runs first so the app has started before the player is built straight from an
        // intent that carries the position and the serializable item list.
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVerticalPlayer.class)
                .putExtra("position", position).putExtra("itemsList", items);
        return settle(Robolectric.buildActivity(ActivityVerticalPlayer.class, intent).setup().get());
    }

    static <T extends Activity> T settle(T activity) {
        // One second of looper time is needed because the views read right after setup may not
        // have started playing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static View page(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0);
    }

    static boolean playing(View page) {
        return ((VideoView) page.findViewById(R.id.video_view)).isPlaying();
    }

    @Test
    public void playerFromATilePlaysPausesAndPages() {
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvShortVideo);
        ActivityShortVideoHome menu = open(dashboard, ActivityShortVideoHome.class);
        click(menu, R.id.cvfunny);
        ActivityShortHome feed = open(menu, ActivityShortHome.class);
        RecyclerView grid = feed.findViewById(R.id.rvVideo);
        // The feed fills asynchronously, so the test waits for at least two tiles before clicking
        // tile 1.
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).findViewById(R.id.cvMain).performClick();
        idle();
        Intent intent = started(feed, ActivityVerticalPlayer.class);
        // The intent the tile started is replayed into a fresh player, which must open at position
        // 1 with the feed's list.
        ActivityVerticalPlayer player = settle(Robolectric.buildActivity(ActivityVerticalPlayer.class, intent).setup().get());
        RecyclerView pages = player.findViewById(R.id.recycler);
        assertEquals(1, pages.getChildAdapterPosition(page(player)));
        View first = page(player);
        assertTrue(playing(first));
        // The action row must hold exactly these five labels, in this order.
        assertEquals(List.of("Quiz", "Like", "WhatsApp", "Share", "Save"), texts(first.findViewById(R.id.llActions)));

        // Tapping the page root toggles playback on the same VideoView: the first tap pauses it
        // and the second resumes it.
        first.findViewById(R.id.root_view).performClick();
        assertFalse(playing(first));
        first.findViewById(R.id.root_view).performClick();
        assertTrue(playing(first));

        // Paging to 2 must start the new page and stop the one left behind. Paging back to 1 does
        // the reverse, and both moves are checked by adapter position first.
        pages.smoothScrollToPosition(2);
        settle(player);
        assertEquals(2, pages.getChildAdapterPosition(page(player)));
        View second = page(player);
        assertTrue(playing(second));
        assertFalse(playing(first));

        pages.smoothScrollToPosition(1);
        settle(player);
        assertEquals(1, pages.getChildAdapterPosition(page(player)));
        assertTrue(playing(page(player)));
        assertFalse(playing(second));
    }

    @Test
    public void heartLikesAndUnlikes() {
        // The preferences are cleared so the list starts empty. One heart click stores clip-a as a
        // one-element array; a second click removes it and leaves the text "[]" rather than
        // deleting the key.
        likes().edit().clear().commit();
        ActivityVerticalPlayer player = player(0);
        page(player).findViewById(R.id.ivLike).performClick();
        Videoitem[] stored = new Gson().fromJson(likes().getString("MyFave", ""), Videoitem[].class);
        assertEquals(1, stored.length);
        assertEquals(MEDIA + "clip-a.mp4", stored[0].getVideo());
        page(player).findViewById(R.id.ivLike).performClick();
        assertEquals("[]", likes().getString("MyFave", ""));
    }

    @Test
    public void favouritesNewestFirstTapPlaysHeartRemoves() {
        // clip-a and clip-b are stored in that order, and the screen lists newest first, so tile 0
        // must play clip-b.
        likes().edit().putString("MyFave", new Gson().toJson(List.of(item("clip-a.mp4"), item("clip-b.mp4")))).commit();
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvFavourite);
        ActivityDownloadShort favourites = open(dashboard, ActivityDownloadShort.class);
        Fragment shown = favourites.getSupportFragmentManager().findFragmentById(R.id.flHomeq);
        // Detaching and then attaching with commitNow rebuilds the fragment's view synchronously
        // before the grid is read.
        favourites.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        favourites.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        idle();
        RecyclerView grid = favourites.findViewById(R.id.rvVideo);
        assertEquals(2, grid.getAdapter().getItemCount());
        View error = favourites.findViewById(R.id.tvError);
        assertEquals(View.GONE, error.getVisibility());

        grid.getChildAt(0).findViewById(R.id.cvMain).performClick();
        ArrayList<?> played = (ArrayList<?>) started(favourites, ActivityVerticalPlayer.class).getSerializableExtra("itemsList");
        assertEquals(MEDIA + "clip-b.mp4", ((Videoitem) played.get(0)).getVideo());

        // The heart on tile 0 removes clip-b: the count goes from 2 to 1 and only clip-a stays
        // stored. A second heart on the remaining tile empties the list and shows the empty-state
        // text.
        grid.getChildAt(0).findViewById(R.id.ivLike).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(likes().getString("MyFave", "").contains("clip-a.mp4"));
        assertFalse(likes().getString("MyFave", "").contains("clip-b.mp4"));
        grid.getChildAt(0).findViewById(R.id.ivLike).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void downloadSavesTheVideoOnce() throws Exception {
        // Any earlier copy is deleted so the first click downloads rather than reporting a
        // duplicate.
        saved("clip-a").delete();
        ActivityVerticalPlayer player = player(0);
        page(player).findViewById(R.id.ivDownload).performClick();
        View donut = player.findViewById(R.id.donut_progress);
        // The donut progress shows while the download runs and hides when it ends. The saved
        // file's length must then equal the served clip's length.
        assertEquals(View.VISIBLE, donut.getVisibility());
        waitFor(() -> donut.getVisibility() == View.GONE);
        assertEquals(new File(media, "clip-a.mp4").length(), saved("clip-a").length());
        assertEquals("Video  Downloaded", ShadowToast.getTextOfLatestToast());

        // A second click finds the saved file and only shows the duplicate message.
        page(player).findViewById(R.id.ivDownload).performClick();
        assertEquals("This Video Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    /** The connection breaks after the first bytes: no partial file stays, and the toast says so. */
    @Test
    public void droppedDownloadLeavesNoFile() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // building the URL.
        HttpServer dropping = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dropping.createContext("/", exchange -> {
            // A length of 0 makes the response chunked. The handler writes 5000 bytes, flushes
            // them so the client really receives data, and then throws, which cuts the body off
            // mid-stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        dropping.start();
        try {
            saved("clip-d").delete();
            Videoitem item = new Videoitem();
            item.setVideo("http://127.0.0.1:" + dropping.getAddress().getPort() + "/clip-d.mp4");
            // The player is built over this single item, so page 0 is the clip whose download
            // breaks.
            ActivityVerticalPlayer player = player(0, new ArrayList<>(List.of(item)));
            page(player).findViewById(R.id.ivDownload).performClick();
            View donut = player.findViewById(R.id.donut_progress);
            waitFor(() -> donut.getVisibility() == View.GONE);
            assertFalse(saved("clip-d").exists());
            assertEquals("Not able to download", ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) closes the server without waiting, and the finally block runs it even when
            // an assertion fails.
            dropping.stop(0);
        }
    }

    @Test
    public void shareDownloadsThenSendsTheFileUri() {
        // With no saved copy, share has to download first. The test therefore waits for a started
        // intent, whose stream must be a content URI from the app's provider authority.
        saved("clip-a").delete();
        ActivityVerticalPlayer player = player(0);
        page(player).findViewById(R.id.ivShare).performClick();
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(BuildConfig.APPLICATION_ID + ".provider", uri.getAuthority());

        // Once the file is saved, the messaging button reuses that same URI and targets the
        // package asserted below.
        page(player).findViewById(R.id.tvWhatUp).performClick();
        Intent whatsApp = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(uri, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void myStudioListsPlaysSharesAndDeletes() throws Exception {
        File folder = saved("x").getParentFile();
        // The studio folder is created if needed and emptied, so the grid shows only the two
        // 100-byte files written here.
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        Files.write(saved("one").toPath(), new byte[100]);
        Files.write(saved("two").toPath(), new byte[100]);
        File[] listed = folder.listFiles();
        // listed[1] gets the later time. After tile 0 is deleted only listed[0] remains, so tile 0
        // held the newer file, which means the grid lists newest first.
        listed[0].setLastModified(1_000_000_000L);
        listed[1].setLastModified(2_000_000_000L);
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvMyStudio);
        ActivityDownloadShort studio = open(dashboard, ActivityDownloadShort.class);
        RecyclerView grid = studio.findViewById(R.id.rvVideo);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Studio tiles show only a Delete label, and the studio player below shows two actions
        // rather than the feed player's five.
        assertEquals(List.of("Delete"), texts(grid.getChildAt(0)));

        grid.getChildAt(1).findViewById(R.id.cvMain).performClick();
        ActivityMyPlayer myPlayer = settle(open(studio, ActivityMyPlayer.class));
        RecyclerView pages = myPlayer.findViewById(R.id.recycler);
        assertEquals(1, pages.getChildAdapterPosition(page(myPlayer)));
        assertTrue(playing(page(myPlayer)));
        assertEquals(List.of("WhatsApp", "Share"), texts(page(myPlayer).findViewById(R.id.llActions)));
        page(myPlayer).findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(myPlayer).getNextStartedActivity().getAction());

        // Delete asks first. Confirming with the positive button must remove both the tile and the
        // file on disk, leaving exactly listed[0] in the folder.
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(List.of(listed[0]), List.of(folder.listFiles()));
    }

    @Test
    public void homeFavouritesAndDownloadsButtons() {
        ActivityVerticalPlayer player = player(0);
        // llFav and llDownload open the same screen and differ only in the Fav extra. The defaults
        // are set opposite to the expected value, so a missing extra fails.
        click(player, R.id.llFav);
        assertTrue(started(player, ActivityDownloadShort.class).getBooleanExtra("Fav", false));
        click(player, R.id.llDownload);
        assertFalse(started(player, ActivityDownloadShort.class).getBooleanExtra("Fav", true));
        click(player, R.id.llHome);
        Intent home = started(player, ActivityMainDasBoard.class);
        // The flags are masked because only these two must be set; others may be present. Going
        // home must also finish the player.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(player.isFinishing());
    }
}
