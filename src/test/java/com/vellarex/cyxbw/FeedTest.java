/*
 * Drives feed ads through ADInterface against the test ad server, then checks what reaches Unity
 * and what lands in the ad layout. The first test follows one feed through four steps: its show
 * message and placement, the preloaded next feed shown at a new size and place, and finally
 * removeFeedAD. The second test checks how a feed and the banner share the layout. Unity messages
 * come from the recorded list and are filtered here to feed shows.
 */
package com.vellarex.cyxbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vellarex.cyxbw.bean.ADContent;
import com.vellarex.cyxbw.manage.AdPreloadManger;
import com.vellarex.cyxbw.sdk.ADInterface;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class FeedTest extends AppTestBase {

    /**
     * Keeps only the feed show messages, in the order they were sent, and each one carries a JSON
     * payload after the prefix.
     */
    private static List<String> feedMessages() {
        return unity().stream().filter(m -> m.startsWith("onFeedADShow:")).collect(Collectors.toList());
    }

    @Test
    public void selfRenderedFeedToUnityNextPreloadedAndReused() throws Exception {
        ADInterface.playFeedAD("600", "300", "400", "200", "feed_tt");
        waitFor(() -> feedMessages().size() == 1);
        JSONObject json = new JSONObject(feedMessages().get(0).substring("onFeedADShow:".length()));
        assertEquals("Feed 946001 #0", json.getString("title"));
        assertEquals("https://img.adserver.example/946001/icon.png", json.getString("icon"));
        assertEquals("Feed ad of code 946001", json.getString("description"));
        assertEquals("https://img.adserver.example/946001/image0.jpg", json.getString("imageUrl"));
        assertEquals(3, json.getInt("imageMode"));
        // The asserted margins fit the third and fourth arguments as a centre measured from the
        // left and the bottom: 400 − 600/2 = 100 and 200 − 300/2 = 50.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout().getChildAt(0).getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(100, params.leftMargin);
        assertEquals(50, params.bottomMargin);

        // the next one is preloaded, off screen, and the next call shows it in the new place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> AdPreloadManger.getInstance().containsNewsfeed("feed_tt"));
        // Taking the preload clears it, so it is put straight back for the next playFeedAD to use,
        // and the reference kept here lets the test check that the very same view is shown.
        ADContent preloaded = AdPreloadManger.getInstance().getNewsfeedADContentAndClear("feed_tt");
        AdPreloadManger.getInstance().putNewsfeedADContent("feed_tt", preloaded);
        ADInterface.playFeedAD("300", "150", "150", "75", "feed_tt");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adLayout().getChildCount());
        assertSame(preloaded.getViewGroup(), adLayout().getChildAt(0));
        // The same centre rule at the new size gives 150 − 300/2 = 0.
        assertEquals(0, ((FrameLayout.LayoutParams) preloaded.getViewGroup().getLayoutParams()).leftMargin);
        assertEquals(2, feedMessages().size());

        // removeFeedAD removes only the feed views
        View other = new View(activity);
        adLayout().addView(other);
        ADInterface.removeFeedAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adLayout().getChildCount());
        assertSame(other, adLayout().getChildAt(0));
    }

    @Test
    public void feedClearsTheBannerWhichShowsAgain() {
        ADInterface.showBannerAD("banner_tt");
        waitFor(() -> adLayout().getChildCount() == 1 && ((FrameLayout) adLayout().getChildAt(0)).getChildCount() == 1);
        ADInterface.playFeedAD("600", "300", "400", "200", "feed_tt");
        waitFor(() -> feedMessages().size() == 1);
        // Still one child, because the feed has taken the banner's place rather than being added
        // beside it.
        assertEquals(1, adLayout().getChildCount());

        ADInterface.showBannerAD("banner_tt");
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the banner again adds it next to the feed, so the layout now holds two children.
        assertEquals(2, adLayout().getChildCount());
        ADInterface.removeBannerAD();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
