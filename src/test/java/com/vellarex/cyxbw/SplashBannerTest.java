/*
 * Checks the start-up flow of the host activity and the splash and banner calls of ADInterface by
 * looking at permission requests, the content view's children and the ad layout. Splash ads are
 * followed from present to dismiss, or to no ad. The banner test follows one container from its
 * default place at the bottom left, through a size request that is ignored while the container
 * exists, then removal and a placed show. It ends with the no-argument showSplashAD, which brings
 * back the last banner MID.
 */
package com.vellarex.cyxbw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vellarex.cyxbw.sdk.ADInterface;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class SplashBannerTest extends AppTestBase {

    @Test
    public void startAsksOnlyMissingPermissionsAndHidesLoading() {
        // Three permissions are asked when the activity starts, and after two are granted, init
        // asks again for only the one still missing.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ADInterface.init(activity, adLayout());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertEquals(2, content.getChildCount());
        // hideSplash takes one of the two content children away, and the splash tests below also
        // find one child left.
        activity.hideSplash();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void splashFromTTSourceShowsThenDismisses() {
        ADInterface.showSplashAD("splash_tt");
        waitForUnity("onSplashADPresent:");
        assertEquals(1, adLayout().getChildCount());
        assertEquals(1, content.getChildCount());
        // Three seconds of main-looper time are enough for the splash to dismiss itself, send the
        // second message and leave the ad layout empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("onSplashADPresent:", "onSplashADDismissed:"), unity());
        assertEquals(0, adLayout().getChildCount());
    }

    @Test
    public void splashWithoutSourceIsNoAD() {
        ADInterface.showSplashAD("splash_none");
        waitForUnity("onSplashADNoAD:");
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void bannerAtBottomLeftRemovedAndShownAgain() {
        ADInterface.showBannerAD("banner_tt");
        waitFor(() -> adLayout().getChildCount() == 1 && banner().getChildCount() == 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        // The height keeps a 640 by 100 ratio to the screen width, so a 320-pixel screen gives 320
        // / 640 × 100 = 50.
        assertEquals((int) (width / 640f * 100), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.bottomMargin);

        // the container is kept: a later size and position are ignored
        FrameLayout first = banner();
        // The banner's container already exists, so this size and position are not applied to it.
        ADInterface.showBannerAD("200", "50", "300", "100", "banner_tt");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, banner());

        ADInterface.removeBannerAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adLayout().getChildCount());

        ADInterface.showBannerAD("200", "50", "300", "100", "banner_tt");
        waitFor(() -> adLayout().getChildCount() == 1 && banner().getChildCount() == 1);
        params = (FrameLayout.LayoutParams) banner().getLayoutParams();
        // The margins fit a centre at the third and fourth arguments: 300 − 200/2 = 200 and 100 −
        // 50/2 = 75.
        assertEquals(200, params.leftMargin);
        assertEquals(75, params.bottomMargin);

        // showSplashAD() shows the last banner MID again
        ADInterface.removeBannerAD();
        shadowOf(Looper.getMainLooper()).idle();
        ADInterface.showSplashAD();
        waitFor(() -> adLayout().getChildCount() == 1 && banner().getChildCount() == 1);
        // The banner is full width again, so the earlier placed size is not reused for this show.
        assertEquals(width, banner().getLayoutParams().width);
        ADInterface.removeBannerAD();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the banner container is the ad layout's first child, which the child counts asserted
     * before each call make true.
     */
    private FrameLayout banner() {
        return (FrameLayout) adLayout().getChildAt(0);
    }
}
