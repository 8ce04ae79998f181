/*
 * Covers video ads of the TT source, first through ADInterface and its Unity messages, then by
 * calling the TT loader directly with recording proxies. Preloaded videos are reported as CACHED
 * and online ones as ONLINE. Playback completes within the play call, so each event order can be
 * checked at once. The tests also fix what happens on a failing source, on a second preload while
 * one is pending, and when a preload timer runs out first.
 */
package com.vellarex.cyxbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vellarex.adserver.AdServerInterceptor;
import com.vellarex.cyxbw.sdk.ADInterface;
import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IADLoaderCallback;
import com.vellarex.cyxbwsdk.base.video.IVideoADListener;
import com.vellarex.cyxbwsdk.bean.SdkSource;
import com.vellarex.cyxbwsdk.bytedance.video.ByteDanceVideoADLoader;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoTTTest extends AppTestBase {

    @Test
    public void preloadThenPlayCachedVideo() {
        ADInterface.preLoadVideoAD("video_tt");
        waitForUnity("onVideoCacheFinish:CACHED");
        assertTrue(ADInterface.isHasVideoAD("video_tt"));
        // The string form of the same check, which is "true" here.
        assertEquals("true", ADInterface.getIsHasVideoAD("video_tt"));

        ADInterface.playVideoAD("video_tt");
        // The whole playback runs inside playVideoAD, so every event is already there without
        // waiting, and playing uses up the cached ad.
        assertEquals(Arrays.asList("onVideoCacheFinish:CACHED", "onVideoShow:CACHED", "onVideoCompleted:CACHED",
                "onVideoAdReward:CACHED", "onVideoClose:CACHED"), unity());
        assertFalse(ADInterface.isHasVideoAD("video_tt"));
    }

    @Test
    public void onlineVideoShowsAtOnce() {
        ADInterface.playVideoADOnline("video_tt");
        waitForUnity("onVideoClose:ONLINE");
        assertEquals(Arrays.asList("onVideoShow:ONLINE", "onVideoCompleted:ONLINE", "onVideoAdReward:ONLINE", "onVideoClose:ONLINE"), unity());
        assertFalse(ADInterface.isHasVideoAD("video_tt"));
    }

    @Test
    public void failingSourceIsNoADAndSecondPreloadWaits() {
        ADInterface.preLoadVideoAD("video_tt_fail");
        // A second preload made while the first is pending waits for it, giving one request to the
        // server and one no-ad message.
        ADInterface.preLoadVideoAD("video_tt_fail");
        waitForUnity("onVideoNoAD:CACHED");
        assertEquals(Arrays.asList("onVideoNoAD:CACHED"), unity());
        long asked = AdServerInterceptor.REQUESTS.stream().filter(u -> u.endsWith("mid=video_tt_fail")).count();
        assertEquals(1, asked);
        assertFalse(ADInterface.isHasVideoAD("video_tt_fail"));
    }

    @Test
    public void preloadTimeoutIsNoAD() {
        // video_tt_timeout has a preload timeout of 0 s: the timer runs out before the TT answer
        ADInterface.preLoadVideoAD("video_tt_timeout");
        waitFor(() -> !unity().isEmpty());
        // the ad that comes after the timer is not delivered as well
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onVideoNoAD:CACHED"), unity());
        assertFalse(ADInterface.isHasVideoAD("video_tt_timeout"));
    }

    @Test
    public void loaderReportsOnceToCallbackAndListener() throws InterruptedException {
        assertEquals(Arrays.asList("loadFinish", "onADLoaded"), loadDirectly(false));
        // the TT answer comes with the next main-looper turn, after the wait time (3 s by default)
        assertEquals(Arrays.asList("onNoAD", "loadFailed"), loadDirectly(true));
    }

    private List<String> loadDirectly(boolean online) throws InterruptedException {
        // sid 5 is the id the registry gives this loader, and the MID wait_rule leaves the video
        // wait time at its default.
        ADSlot slot = new ADSlot.Builder().setAppId("5001").setMid("wait_rule").setOnlineVideo(online).build();
        SdkSource source = new SdkSource();
        source.sid = 5;
        source.key = "5001|||945002";
        slot.setSdkSource(source);
        List<String> events = new ArrayList<>();
        // Both proxies append the name of each called method to one shared list, so the list shows
        // every report and its order.
        IVideoADListener listener = (IVideoADListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IVideoADListener.class},
                (proxy, method, args) -> events.add(method.getName()));
        IADLoaderCallback callback = (IADLoaderCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IADLoaderCallback.class},
                (proxy, method, args) -> events.add(method.getName()));
        new ByteDanceVideoADLoader().loadVideoAD(activity, slot, callback, listener);
        // An online load sleeps in real time past the wait time, plus one millisecond, before the
        // main looper runs, while a cached load does not wait.
        Thread.sleep(online ? slot.getVideoWaitTime() * 1000 + 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }
}
