package com.lornenix.hotstartguide.tvhdshowguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornenix.hotstartguide.tvhdshowguide.activities.ActivityMainDasBoard;

import feedserver.FeedServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the feed stand-in, the launcher, navigation and waiting. */
public final class AppTestSupport {
    /** Where the feed stand-in serves its files. */
    public static final String MEDIA = System.getProperty("feed.base") + "/media/";
    static FeedServer feed;
    static File media;

    private AppTestSupport() {
    }

    /** Starts the feed stand-in (once per run) on the build's feed.base, over three video files. */
    public static File startFeed() throws IOException {
        if (feed == null) {
            media = Files.createTempDirectory("feed-media").toFile();
            for (String name : new String[]{"clip-a.mp4", "clip-b.mp4", "clip-c.mp4"}) {
                Files.write(new File(media, name).toPath(), new byte[20000 + name.charAt(5)]);
            }
            feed = new FeedServer(media, URI.create(MEDIA).getPort()).start();
        }
        return media;
    }

    public static void stopFeed() {
        if (feed != null) {
            feed.stop();
            feed = null;
        }
    }

    /** The manifest's launcher activity, set up as the app starts it. */
    public static ActivityMainDasBoard launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(ActivityMainDasBoard.class.getName(), main.getComponent().getClassName());
        ActivityMainDasBoard activity = Robolectric.buildActivity(ActivityMainDasBoard.class, main).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background HTTP included), 15 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The intent that `from` started last, checked to be for `cls`. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the intent `from` started to `cls` and sets that screen up. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        T next = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        idle();
        return next;
    }

    /** The texts of the visible TextViews under the view, in order; one of no width shows none. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
