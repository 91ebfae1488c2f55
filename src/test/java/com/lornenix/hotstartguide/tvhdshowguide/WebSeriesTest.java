/*
 * Drives the web-series screens from the dashboard, with a fresh launch in each test. screen()
 * opens the category screen, and cards() reads the titles its card list shows once the main looper
 * has settled. The tests cover three things: tab selection, which is kept on the items of the
 * static ActivityWebSeriesCategory.ArrayWebCat list; the title search and the three ways to leave
 * it; and the path from a card to its episode list and on to the player's start intent.
 */
package com.lornenix.hotstartguide.tvhdshowguide;

import static com.lornenix.hotstartguide.tvhdshowguide.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityWebSeriesCategory;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityWebSeriesList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: the web-series catalogue, its search and the episode list. Legacy graphics end the search
 * bar's reveal animation on the next frame; native graphics run it on a render thread that the
 * host lacks. (A class of its own JVM: see surefire's reuseForks.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WebSeriesTest {

    /**
     * Goes through the dashboard's web-series card and returns the category screen that this click
     * opened.
     */
    static ActivityWebSeriesCategory screen() {
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvWebSeries);
        return open(dashboard, ActivityWebSeriesCategory.class);
    }

    static List<String> cards(ActivityWebSeriesCategory screen) {
        RecyclerView cards = screen.findViewById(R.id.rvSubCate);
        // Runs the main-looper tasks that fall due within 500 ms, so the layout pass after a tab
        // click or a search change has happened before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> titles = new ArrayList<>();
        // Reads the laid-out child rows rather than the adapter, so the titles are the ones the
        // screen actually shows.
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        // Every adapter item must have a child row, so a list longer than the screen would fail
        // here.
        assertEquals(cards.getAdapter().getItemCount(), titles.size());
        return titles;
    }

    @Test
    public void tabsSelectOneCategoryAndShowItsCards() {
        ActivityWebSeriesCategory screen = screen();
        RecyclerView tabs = screen.findViewById(R.id.rl_list);
        assertEquals(List.of("Drama", "Comedy"), texts(tabs));
        // Selection is stored on the items of the static ArrayWebCat list, and the first tab is
        // selected when the screen opens.
        assertTrue(ActivityWebSeriesCategory.ArrayWebCat.get(0).isSelectTab());
        assertEquals(List.of("City Lights", "Family Ties"), cards(screen));

        // The click goes to the second tab's name view, which switches both the selection flags
        // and the cards shown.
        tabs.getChildAt(1).findViewById(R.id.txt_name).performClick();
        assertFalse(ActivityWebSeriesCategory.ArrayWebCat.get(0).isSelectTab());
        assertTrue(ActivityWebSeriesCategory.ArrayWebCat.get(1).isSelectTab());
        assertEquals(List.of("Office Days", "Road Trip"), cards(screen));
    }

    @Test
    public void searchFiltersByTitleAndCloses() {
        ActivityWebSeriesCategory screen = screen();
        View bar = screen.findViewById(R.id.rlSearch);
        EditText search = screen.findViewById(R.id.edtSearch);
        click(screen, R.id.ivSearch);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The filter ignores case: "TIES" here and "light" below each match exactly one title.
        search.setText("TIES");
        assertEquals(List.of("Family Ties"), cards(screen));
        click(screen, R.id.ivClose);
        assertEquals(List.of("City Lights", "Family Ties"), cards(screen));
        assertEquals(View.GONE, bar.getVisibility());

        click(screen, R.id.ivSearch);
        search.setText("light");
        assertEquals(List.of("City Lights"), cards(screen));
        // The back icon also empties the search text, so both cards come back.
        click(screen, R.id.ivBack);
        assertEquals("", search.getText().toString());
        assertEquals(2, cards(screen).size());
        assertEquals(View.GONE, bar.getVisibility());

        click(screen, R.id.ivSearch);
        // With the bar open, the first back press only closes the bar; the second one, below,
        // finishes the screen.
        screen.onBackPressed();
        // Called only for its idle, so the bar has finished hiding before its visibility is
        // checked.
        cards(screen);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardOpensItsEpisodesWhichPlay() {
        ActivityWebSeriesCategory screen = screen();
        RecyclerView cards = screen.findViewById(R.id.rvSubCate);
        // Clicking cartClick on the first row opens the City Lights episode list.
        cards.getChildAt(0).findViewById(R.id.cartClick).performClick();
        idle();
        ActivityWebSeriesList list = open(screen, ActivityWebSeriesList.class);
        assertEquals("City Lights", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView episodes = list.findViewById(R.id.rvVideo);
        assertEquals(2, episodes.getAdapter().getItemCount());
        // Tapping the second episode passes its index 1 as "position" and the whole two-item list
        // as "itemsList".
        episodes.getChildAt(1).findViewById(R.id.cvMain).performClick();
        idle();
        Intent play = started(list, ActivityVerticalPlayer.class);
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("itemsList")).size());
    }
}
