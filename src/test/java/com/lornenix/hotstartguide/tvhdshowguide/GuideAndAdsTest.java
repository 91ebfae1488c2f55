/*
 * Drives the guide screens, the VPN check, several ad helpers and the movie category adapter under
 * Robolectric, and asserts on visible texts, started intents and callback counts. Most tests start
 * from the dashboard that launch returns and walk forward with click and open, so each screen is
 * reached through the same taps a user would make. The ad tests pass an AtomicInteger's
 * incrementAndGet as the continuation and idle the main looper before counting. This matters
 * because several flows are expected to go on only after queued work has run, not inline.
 * Text-to-speech checks read the last engine instance from Robolectric's shadow rather than from
 * the activity.
 */
package com.lornenix.hotstartguide.tvhdshowguide;

import static com.lornenix.hotstartguide.tvhdshowguide.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityGuideView;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityListGuide;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVerticalPlayer;
import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityVpnNetwork;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.MovieCategoryAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.adapter.VerticalVideoAdapter;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.AppnextAds;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.NativeView;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.UnityADS;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.fullads;
import com.lornenix.hotstartguide.tvhdshowguide.admodel.loadads;
import com.lornenix.hotstartguide.tvhdshowguide.model.MoreAppModel;
import com.lornenix.hotstartguide.tvhdshowguide.model.Videoitem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 3, 10, 11 and 12: the guide, the VPN block, the ad flows and MovieCategoryAdapter. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndAdsTest {

    @Test
    public void guideListsTopicsAndReadsOneAloud() {
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvGuide);
        ActivityListGuide list = open(dashboard, ActivityListGuide.class);
        RecyclerView topics = list.findViewById(R.id.rvGuide);
        // The list is expected to hold 13 rows. Each row contributes two texts, a letter and a
        // title, so the first four texts cover rows 0 and 1, and row 1 is the Features topic
        // clicked next.
        assertEquals(13, topics.getAdapter().getItemCount());
        assertEquals(List.of("A", "All About", "F", "Features"), texts(topics).subList(0, 4));

        // Clicking row 1's card must open the guide view on that topic. Its body is the string
        // resources bb and bbb joined by a blank line, which the test rebuilds to compare against
        // both the text view and the spoken text.
        topics.getChildAt(1).findViewById(R.id.cvMain).performClick();
        ActivityGuideView guide = open(list, ActivityGuideView.class);
        assertEquals("Features", ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());
        String text = guide.getString(R.string.bb) + "\n\n" + guide.getString(R.string.bbb);
        assertEquals(text, ((TextView) guide.findViewById(R.id.tvGuide)).getText().toString());

        Button voice = guide.findViewById(R.id.btnVoice);
        // The first click speaks the whole body and relabels the button Stop. The second click
        // stops speech and restores Voice, so one button toggles a single engine.
        voice.performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(text, speech.getLastSpokenText());
        assertEquals("Stop", voice.getText().toString());
        voice.performClick();
        assertEquals("Voice", voice.getText().toString());
        assertTrue(speech.isStopped());
        // Back must shut the engine down, not merely stop it, so isShutdown becomes true only
        // after leaving the screen.
        guide.onBackPressed();
        assertTrue(speech.isShutdown());
    }

    /** Voice still reads after the screen was paused and resumed. */
    @Test
    public void guideReadsAgainAfterAPause() {
        // Passing position 1 straight in the intent opens the same Features topic as tapping row
        // 1, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGuideView.class).putExtra("position", 1);
        ActivityController<ActivityGuideView> controller = Robolectric.buildActivity(ActivityGuideView.class, intent).setup();
        // A pause followed by resume must leave the engine alive; the later click must still speak
        // the same bb and bbb text on the last created instance.
        controller.pause().resume();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(speech.isShutdown());
        controller.get().findViewById(R.id.btnVoice).performClick();
        assertEquals(controller.get().getString(R.string.bb) + "\n\n" + controller.get().getString(R.string.bbb), speech.getLastSpokenText());
    }

    /** This machine has no tun0 unless one is made: then the block screen opens instead. */
    @Test
    public void vpnBlocksLoadingOnlyWithTun0Up() throws Exception {
        // tun0 ends up true only when an interface named tun0 exists and is up. Both assertions
        // compare against this value, so the test holds on machines with or without such a tunnel.
        boolean tun0 = false;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            tun0 |= nif.isUp() && nif.getName().equals("tun0");
        }
        Activity activity = launch();
        // isvpn must agree with the interface scan, and the block screen must be the next started
        // activity exactly when tun0 is up.
        assertEquals(tun0, loadads.getInstance().isvpn(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(tun0, next != null && next.getComponent().getClassName().equals(ActivityVpnNetwork.class.getName()));

        // The block screen is built directly; pressing back on it must not finish it.
        ActivityVpnNetwork block = Robolectric.buildActivity(ActivityVpnNetwork.class).setup().get();
        block.onBackPressed();
        assertFalse(block.isFinishing());
    }

    @Test
    public void bannersFallThroughEveryNetworkWithoutFilling() {
        Activity activity = launch();
        // A fresh empty slot is used so any view a banner network added would show up in the child
        // count.
        LinearLayout slot = new LinearLayout(activity);
        AppnextAds.getInstance().Banner(activity, slot);
        AppnextAds.getInstance().Banner(activity, slot);
        // Two requests run to completion on the looper, and the slot must still have no children
        // afterwards.
        idle();
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void interstitialFlowsReachTheirContinuationOnce() {
        Activity activity = launch();
        // One shared counter collects every continuation. Two displayInterstitial calls plus
        // showad and SHowAdsAppnextOnly must give exactly 4 after idling; 5 or more would mean
        // some flow went on twice.
        AtomicInteger calls = new AtomicInteger();
        UnityADS.getInstance().displayInterstitial(activity, calls::incrementAndGet);
        UnityADS.getInstance().displayInterstitial(activity, calls::incrementAndGet);
        AppnextAds.getInstance().showad(activity, calls::incrementAndGet);
        AppnextAds.getInstance().SHowAdsAppnextOnly(activity, calls::incrementAndGet);
        idle();
        assertEquals(4, calls.get());

        // loadads: in the cool-down after the failed load it goes straight on; after it, through Unity
        loadads.getInstance().displayInterstitial(activity, calls::incrementAndGet);
        // Moving the looper 16 seconds ahead puts the second call past the cool-down. Each of the
        // two calls must add exactly one, taking the count from 4 to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        loadads.getInstance().displayInterstitial(activity, calls::incrementAndGet);
        idle();
        assertEquals(6, calls.get());

        // fullads: a failed load goes on once, and the minute after it goes on at once
        fullads.getInstance().loadintertialads(activity, calls::incrementAndGet);
        // Idling between the two loads lets the first finish before the second starts; each adds
        // one, 6 to 8.
        idle();
        fullads.getInstance().loadintertialads(activity, calls::incrementAndGet);
        idle();
        assertEquals(8, calls.get());

        // Once the activity is finishing, showad must not run its continuation, so the count stays
        // at 8 and is checked without idling.
        activity.finish();
        AppnextAds.getInstance().showad(activity, calls::incrementAndGet);
        assertEquals(8, calls.get());
    }

    @Test
    public void adapterInterstitialOpensThePlayerOnce() {
        Activity activity = launch();
        // One default Videoitem is enough for position 0. After idling, the player must have been
        // started with position 0, and no further started activity may follow, which rules out a
        // second start.
        ArrayList<Videoitem> items = new ArrayList<>(List.of(new Videoitem()));
        new VerticalVideoAdapter(activity, items).loadintertialads(activity, "placement");
        idle();
        assertEquals(0, started(activity, ActivityVerticalPlayer.class).getIntExtra("position", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeAdReportsEveryFailure() {
        Activity activity = launch();
        AtomicInteger fails = new AtomicInteger();
        // The success path throws so that any fill fails the test, and only failures are counted.
        NativeView.MyCallback callback = new NativeView.MyCallback() {
            public void callbackCallSuccess(View view) {
                throw new AssertionError("the stand-in never fills");
            }

            public void callbackCallFail(String adError) {
                fails.incrementAndGet();
            }

            public void callbackCallClose() {
            }
        };
        // With argument 1 the failure is reported only after idling (0 before, 1 after). With
        // argument 0 it is reported during the call itself, reaching 2 with no idle.
        NativeView.getInstance().NativeAds(activity, 1, "", callback);
        assertEquals(0, fails.get());
        idle();
        assertEquals(1, fails.get());
        NativeView.getInstance().NativeAds(activity, 0, "", callback);
        assertEquals(2, fails.get());
    }

    @Test
    public void gameAndQuizOpenACustomTabInChrome() {
        ActivityMainDasBoard dashboard = launch();
        click(dashboard, R.id.cvGuide);
        ActivityListGuide list = open(dashboard, ActivityListGuide.class);
        // Each icon click starts one intent. Both must name the same package, use an https URI and
        // carry the custom-tabs session extra, while their URIs differ.
        click(list, R.id.ivPlayGame);
        Intent game = shadowOf(list).getNextStartedActivity();
        click(list, R.id.ivWin);
        Intent quiz = shadowOf(list).getNextStartedActivity();
        for (Intent tab : Arrays.asList(game, quiz)) {
            assertEquals("com.android.chrome", tab.getPackage());
            assertEquals("https", tab.getData().getScheme());
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        }
        assertFalse(game.getData().equals(quiz.getData()));
    }

    @Test
    public void movieCategoryTabsSelectOneAndFilterByName() {
        Activity activity = launch();
        // Three tabs are parsed from JSON with only names set. Action and Reaction both contain
        // "act" when case is ignored, which the filter check relies on.
        ArrayList<MoreAppModel> tabs = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"Action\"},{\"name\":\"Drama\"},{\"name\":\"Reaction\"}]", MoreAppModel[].class)));
        MovieCategoryAdapter adapter = new MovieCategoryAdapter(activity, tabs);
        AtomicInteger clicked = new AtomicInteger(-1);
        adapter.RegisterInterface(clicked::set);
        // Binding position 1 and clicking its name must pass 1 to the registered listener and
        // leave only that tab marked selected.
        MovieCategoryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);
        holder.txt_name.performClick();
        assertEquals(1, clicked.get());
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(tabs.get(0).isSelectTab(), tabs.get(1).isSelectTab(), tabs.get(2).isSelectTab()));

        // Filtering is case-insensitive here: "ACT" keeps Action and Reaction, 2 of 3, and an
        // empty query brings back all 3.
        adapter.filter("ACT");
        assertEquals(2, adapter.getItemCount());
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }
}
