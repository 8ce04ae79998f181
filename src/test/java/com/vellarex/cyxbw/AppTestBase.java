package com.vellarex.cyxbw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does; helpers to wait for the main looper and read what Unity got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected UnityPlayerActivity activity;
    protected FrameLayout content;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        content = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The ad layout that UnityPlayerActivity handed to ADInterface.init. */
    protected FrameLayout adLayout() {
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // some callbacks come as delayed messages: let the looper's clock move on a little
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The messages that reached Unity so far, in order. */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return messages;
    }

    public static void waitForUnity(String message) {
        waitFor(() -> unity().contains(message));
    }
}
