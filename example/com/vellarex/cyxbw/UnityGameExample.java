package com.vellarex.cyxbw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vellarex.cyxbw.sdk.ADInterface;
import com.vellarex.cyxbwsdk.R;
import com.vellarex.cyxbwsdk.activity.FmMediaPlayerActivity;
import com.vellarex.cyxbwsdk.utils.AppDirHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * The Unity game's part, since Unity itself is not here: the app is started as the launcher does
 * (AppTestBase) and ADInterface is called as the game's C# would call it. Every message that
 * reaches Unity is printed. Ads come from the stand-ins (stubs/). Run: mvn -q test -Dtest=UnityGameExample
 */
public class UnityGameExample extends AppTestBase {

    @Test
    public void play() {
        ADInterface.showSplashAD("splash_tt");
        waitForUnity("onSplashADPresent:");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ADInterface.showBannerAD("banner_tt");
        waitFor(() -> ShadowLog.getLogsForTag("ADInterface").stream().anyMatch(log -> log.msg.equals("bannerAD show")));
        System.out.println("banner shown: " + adLayout().getChildAt(0).getWidth() + "x" + adLayout().getChildAt(0).getHeight() + " px");
        ADInterface.removeBannerAD();

        ADInterface.preLoadVideoAD("video_tt");
        waitForUnity("onVideoCacheFinish:CACHED");
        ADInterface.playVideoAD("video_tt");

        ADInterface.preLoadVideoAD("video_api");
        waitFor(() -> unity().stream().filter(m -> m.equals("onVideoCacheFinish:CACHED")).count() == 2);
        // the host's part: Robolectric's MediaPlayer plays only media it has been told about
        File video = new File(AppDirHelper.getVideoDirectory(), FmMediaPlayerActivity.md5Hex("https://cdn.adserver.example/api/castle.mp4") + ".0");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ADInterface.playVideoAD("video_api");
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        // Android starts the player that the app asked for; the video plays to its end, the player is closed
        FmMediaPlayerActivity player = Robolectric.buildActivity(FmMediaPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.findViewById(R.id.hh_close_iv).performClick();

        ADInterface.playFeedAD("600", "300", "400", "200", "feed_tt");
        waitFor(() -> unity().stream().anyMatch(m -> m.startsWith("onFeedADShow:")));

        System.out.println("Unity got:");
        for (String message : unity()) {
            System.out.println("  " + message);
        }
    }
}
