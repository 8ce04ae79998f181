/*
 * Runs video ads of the api sources end to end: ADInterface starts the player activity, and the
 * test then checks that activity's views, tracking requests, Unity messages and follow-up
 * activities. Robolectric's media player stands in for playback, so each test first registers what
 * its video source does: a duration and preparation delay, an exception, or a delay that never
 * prepares. Tracking is checked by polling the request list recorded by the test ad server
 * interceptor. The download tests add a local HTTP server and the FileDownloader service binder.
 * They then follow a click through the download and the install intent, and a package-added
 * broadcast that opens the installed app once.
 */
package com.vellarex.cyxbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.vellarex.adserver.AdServerInterceptor;
import com.vellarex.cyxbw.sdk.ADInterface;
import com.vellarex.cyxbwsdk.R;
import com.vellarex.cyxbwsdk.activity.FmMediaPlayerActivity;
import com.vellarex.cyxbwsdk.activity.WebViewActivity;
import com.vellarex.cyxbwsdk.fm.DownloadManager;
import com.vellarex.cyxbwsdk.fm.PendingService;
import com.vellarex.cyxbwsdk.utils.AppDirHelper;
import com.vellarex.cyxbwsdk.utils.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoApiTest extends AppTestBase {
    private static final String CASTLE_VIDEO = "https://cdn.adserver.example/api/castle.mp4";
    private static final String SALE_VIDEO = "https://cdn.adserver.example/web/sale.mp4";
    private static final String TRACK = "https://track.adserver.example/";

    /**
     * Polls the activity's started intents, each read consuming one, until an intent names a
     * component and skips those without one. It then builds the player from that intent with
     * setup, so its lifecycle runs through to resume.
     */
    private FmMediaPlayerActivity startPlayer() {
        // the permission request of ADInterface.init is started first
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        Intent intent = started[0];
        assertEquals(FmMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FmMediaPlayerActivity.class, intent).setup().get();
    }

    /**
     * Matches the whole URL, query included, against each request recorded so far.
     */
    private static void waitForRequest(String url) {
        waitFor(() -> AdServerInterceptor.REQUESTS.contains(url));
    }

    private static String text(FmMediaPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the view's drawable was built from, so the mute states can be
     * compared by icon.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cachedVideoPlaysMutesRewardsAndCloses() {
        ADInterface.preLoadVideoAD("video_api");
        waitForUnity("onVideoCacheFinish:CACHED");
        // The cached file sits in the SDK's video directory and is named from the MD5 of the video
        // URL plus a .0 suffix.
        File video = new File(AppDirHelper.getVideoDirectory(), FmMediaPlayerActivity.md5Hex(CASTLE_VIDEO) + ".0");
        assertTrue(video.exists());
        // Tells the shadow player that the local file lasts 2 s and has no preparation delay,
        // because the cached ad plays from disk, not from the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));

        ADInterface.playVideoAD("video_api");
        FmMediaPlayerActivity player = startPlayer();
        assertEquals("Castle Builder", text(player, R.id.hh_video_title));
        assertEquals("Build your castle", text(player, R.id.hh_video_des));
        assertEquals("立即下载", text(player, R.id.hh_video_download));
        assertTrue(unity().contains("onVideoShow:CACHED"));
        waitForRequest(TRACK + "show?ad=castle");

        // Runs the work posted on the main looper before the mute button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mute = player.findViewById(R.id.hh_mute_iv);
        mute.performClick();
        // Each tap changes both the icon and the tracking request: mute first, then unmute.
        assertEquals(R.mipmap.hh_fm_mute, icon(mute));
        waitForRequest(TRACK + "mute?ad=castle");
        mute.performClick();
        assertEquals(R.mipmap.hh_fm_unmute, icon(mute));
        waitForRequest(TRACK + "unmute?ad=castle");

        // Three seconds pass the 2 s duration, so completion, the reward and the visible close
        // button all follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(unity().contains("onVideoCompleted:CACHED"));
        assertTrue(unity().contains("onVideoAdReward:CACHED"));
        View close = player.findViewById(R.id.hh_close_iv);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(unity().contains("onVideoClose:CACHED"));
        waitForRequest(TRACK + "close?ad=castle");
        assertTrue(player.isFinishing());
    }

    @Test
    public void onlineWebAdClickOpensWebPage() {
        // Registered under the remote URL, since the online ad plays it from there rather than
        // from a cached file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SALE_VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ADInterface.playVideoADOnline("video_api_web");
        FmMediaPlayerActivity player = startPlayer();
        // This ad has no title, so its title view is hidden, and the bar shows a different label
        // from the app ad.
        assertEquals(View.GONE, player.findViewById(R.id.hh_video_title).getVisibility());
        assertEquals("Spring sale", text(player, R.id.hh_video_des));
        assertEquals("查看详情", text(player, R.id.hh_video_download));
        waitForRequest(TRACK + "imp?ad=sale");

        player.findViewById(R.id.hh_video_download).performClick();
        // The bar click opens the in-app web page with the ad's link in the url extra, and it
        // tells Unity and the tracker.
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.adserver.example/sale", web.getStringExtra("url"));
        assertTrue(unity().contains("onVideoBarClick:ONLINE"));
        waitForRequest(TRACK + "click?ad=sale");

        // the end card's link opens the page too
        WebView endCard = player.findViewById(R.id.hh_webview);
        // Returning true means the link is handled by opening the web activity instead of loading
        // it in the end card, and this counts as a second bar click.
        assertTrue(shadowOf(endCard).getWebViewClient().shouldOverrideUrlLoading(endCard, "https://shop.adserver.example/sale"));
        assertEquals("https://shop.adserver.example/sale", shadowOf(player).getNextStartedActivity().getStringExtra("url"));
        assertEquals(2, unity().stream().filter("onVideoBarClick:ONLINE"::equals).count());
    }

    @Test
    public void playerErrorBeforePreparedEndsOnce() throws InterruptedException {
        // a negative preparation delay: the player is never prepared
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CASTLE_VIDEO), new ShadowMediaPlayer.MediaInfo(2000, -1));
        long errors = errorReports();
        ADInterface.playVideoADOnline("video_api");
        FmMediaPlayerActivity player = startPlayer();
        ShadowMediaPlayer mediaPlayer = shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer"));
        // With ASSERT, the shadow fails on any call the player's current state does not allow, so
        // the error path is checked to make no call that is invalid for a player that was never
        // prepared.
        mediaPlayer.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Simulates a player error before preparation, after which the close button shows and
        // exactly one error is reported.
        mediaPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.hh_close_iv).getVisibility());
        waitFor(() -> errorReports() == errors + 1);

        // the load timer (10 s) reports no second error
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Gives any request sent off the main looper real time to reach the interceptor before the
        // reports are counted again.
        Thread.sleep(300);
        assertEquals(errors + 1, errorReports());
    }

    /**
     * Counts this ad's error reports, so a test can compare the values before and after.
     */
    private static long errorReports() {
        return AdServerInterceptor.REQUESTS.stream().filter((TRACK + "error?ad=castle")::equals).count();
    }

    @Test
    public void unplayableVideoShowsEndCardAndReportsError() {
        // setDataSource on this URL throws, so playback never starts: the end card and close
        // button show, and the video bar is hidden.
        ShadowMediaPlayer.addException(DataSource.toDataSource(CASTLE_VIDEO), new IOException("unplayable"));
        ADInterface.playVideoADOnline("video_api");
        FmMediaPlayerActivity player = startPlayer();
        assertEquals(View.VISIBLE, player.findViewById(R.id.hh_close_iv).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.hh_webview).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.hh_video_bar).getVisibility());
        waitForRequest(TRACK + "error?ad=castle");
    }

    @Test
    public void apkAdClickDownloadsAndInstalls() throws Exception {
        byte[] apk = "not really an apk".getBytes(StandardCharsets.UTF_8);
        // Port 0 takes any free port, and the link below is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/castle.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/castle.apk";
        // The fixture data is copied with the APK link swapped for the local one. The
        // adserver.data property points the interceptor at that copy until the finally block
        // clears it.
        File data = File.createTempFile("adserver", ".json");
        try (InputStream in = AdServerInterceptor.class.getResourceAsStream("/adserver.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.write(data.toPath(), json.replace("https://cdn.adserver.example/api/castle.apk", link).getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("adserver.data", data.getPath());
        // Robolectric binds no service on its own: hand FileDownloader its service's binder
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CASTLE_VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
            ADInterface.playVideoADOnline("video_api");
            FmMediaPlayerActivity player = startPlayer();
            player.findViewById(R.id.hh_video_download).performClick();
            // The download file is named by the MD5 of the link, and its task is kept under the
            // hashCode of that name.
            File apkFile = new File(AppDirHelper.getDownloadDirectory(), Md5Util.md5(link));
            assertEquals(apkFile, DownloadManager.downloadTasks.get(Md5Util.md5(link).hashCode()).file);
            waitForRequest(TRACK + "dlstart?ad=castle");
            assertTrue(unity().contains("onVideoBarClick:ONLINE"));

            // The install screen is started on the application, not on the player, and only once
            // the download has finished.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is shared through the app's file provider under the hh_download path, with
            // the same MD5 name.
            assertEquals("content://com.vellarex.cyxbw.fileprovider/hh_download/" + Md5Util.md5(link), install.getData().toString());
            List<String> services = new ArrayList<>();
            // Drains every started service, since PendingService need not be the first one
            // started.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                services.add(started.getComponent().getClassName());
            }
            assertTrue(services.contains(PendingService.class.getName()));
            assertTrue(apkFile.exists());
            waitForRequest(TRACK + "dlfinish?ad=castle");
        } finally {
            // Clears the fixture override and stops the server even when an assertion fails, so
            // later tests see the default data.
            System.clearProperty("adserver.data");
            server.stop(0);
        }
    }

    @Test
    public void installedDownloadOpensItsAppOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a launcher activity for the castle package, so that the package can be
        // resolved and opened.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.castle");
        ResolveInfo castle = new ResolveInfo();
        castle.activityInfo = new ActivityInfo();
        castle.activityInfo.packageName = "com.example.castle";
        castle.activityInfo.name = "com.example.castle.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, castle);
        // The pending APK URL marks this package as a download, and creating PendingService lets
        // package broadcasts be handled.
        DownloadManager.apkUrls.put("com.example.castle", "https://cdn.adserver.example/api/castle.apk");
        Robolectric.buildService(PendingService.class).create();

        // The unrelated package is ignored, and the second install of castle opens nothing because
        // the first one removed its entry.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.castle")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.castle")));
        shadowOf(Looper.getMainLooper()).idle();
        int opened = 0;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals("com.example.castle.Main")) {
                opened++;
            }
        }
        assertEquals(1, opened);
        assertFalse(DownloadManager.apkUrls.containsKey("com.example.castle"));
    }
}
