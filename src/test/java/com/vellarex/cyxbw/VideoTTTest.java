package com.vellarex.cyxbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellarex.adserver.AdServerInterceptor;
import com.vellarex.cyxbw.sdk.ADInterface;

import org.junit.Test;

import java.util.Arrays;

public class VideoTTTest extends AppTestBase {

    @Test
    public void preloadThenPlayCachedVideo() {
        ADInterface.preLoadVideoAD("video_tt");
        waitForUnity("onVideoCacheFinish:CACHED");
        assertTrue(ADInterface.isHasVideoAD("video_tt"));
        assertEquals("true", ADInterface.getIsHasVideoAD("video_tt"));

        ADInterface.playVideoAD("video_tt");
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
        ADInterface.preLoadVideoAD("video_tt_fail");
        waitForUnity("onVideoNoAD:CACHED");
        assertEquals(Arrays.asList("onVideoNoAD:CACHED"), unity());
        long asked = AdServerInterceptor.REQUESTS.stream().filter(u -> u.endsWith("mid=video_tt_fail")).count();
        assertEquals(1, asked);
        assertFalse(ADInterface.isHasVideoAD("video_tt_fail"));
    }
}
