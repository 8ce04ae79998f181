package com.vellarex.cyxbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vellarex.adserver.AdServerInterceptor;
import com.vellarex.cyxbw.sdk.ADInterface;

import org.junit.Test;

import java.util.Arrays;

/**
 * The SDK's shared load path, through ADInterface: which MID and which source gets an ad.
 */
public class LoadPathTest extends AppTestBase {

    @Test
    public void midOffNoValidSourceAndNoLoaderOfTheTypeAreNoAD() {
        ADInterface.showSplashAD("mid_off");
        waitForUnity("onSplashADNoAD:");
        ADInterface.showSplashAD("no_valid_source");
        waitFor(() -> unity().size() == 2);
        // a Tencent source (no loader in this build), then a video loader: neither loads a splash
        ADInterface.showSplashAD("no_loader");
        waitFor(() -> unity().size() == 3);
        assertEquals(Arrays.asList("onSplashADNoAD:", "onSplashADNoAD:", "onSplashADNoAD:"), unity());
        assertFalse("a MID that is off asks for no sources", AdServerInterceptor.REQUESTS.stream().anyMatch(u -> u.endsWith("mid=mid_off")));

        // the same sources give a video: the first whose class is a video loader
        ADInterface.preLoadVideoAD("no_loader");
        waitForUnity("onVideoCacheFinish:CACHED");
    }
}
