/*
 * Plays a rewarded video ad described by an ApiResult passed in the launching Intent, then shows
 * an HTML end card in a WebView and routes ad clicks to a deeplink, an installed app, an APK
 * download or a landing page. onCreate wires the views, the WebView and a MediaPlayer that
 * prepares asynchronously, either from a cached file named by the MD5 hex of the video URL or from
 * the URL itself, while a 10-second timeout runnable and a 500 ms progress runnable share one
 * Handler. Completion, player error and timeout each lead to showEndCard, and only completion
 * grants the reward through the static RewardAdListener copied from ApiRewardVideoAD. The static
 * adSource value read during onCreate decides which URL and which tracking lists of the ApiResult
 * are used, and every report method fires its URLs as asynchronous GET requests whose results are
 * ignored or only logged.
 */
package com.vellarex.cyxbwsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellarex.cyxbwsdk.R;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.bean.ApiResult;
import com.vellarex.cyxbwsdk.core.AdApi;
import com.vellarex.cyxbwsdk.fm.ApiRewardVideoAD;
import com.vellarex.cyxbwsdk.fm.DownloadInfo;
import com.vellarex.cyxbwsdk.fm.DownloadManager;
import com.vellarex.cyxbwsdk.fm.JCResizeTextureView;
import com.vellarex.cyxbwsdk.fm.RewardAdListener;
import com.vellarex.cyxbwsdk.utils.ApkInstaller;
import com.vellarex.cyxbwsdk.utils.AppDirHelper;
import com.vellarex.cyxbwsdk.utils.JSFunction;
import com.vellarex.cyxbwsdk.utils.Md5Util;
import com.vellarex.cyxbwsdk.utils.PicassoUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Response;

public class FmMediaPlayerActivity extends AppCompatActivity {
    // playback states
    private static final int PLAY_STATE_ERROR = 0;
    /**
     * These values are only ever compared with == against playState, never combined as bits; BUFF
     * is set in onPrepared and immediately replaced by PLAYING once start() returns.
     */
    private static final int PLAY_STATE_IDLE = 1;
    private static final int PLAY_STATE_BUFF = 8;
    private static final int PLAY_STATE_PLAYING = 16;
    private static final int PLAY_STATE_PAUSE = 32;
    private static final int PLAY_STATE_COMPLETE = 128;

    private JCResizeTextureView videoView;//视频View
    private ImageView backgroundIv;
    private ImageView muteIv;
    private ProgressBar videoProgress;
    private ImageView adIv;
    private TextView countdownView;
    private TextView downloadView;
    private LinearLayout videoBar;
    private TextView titleView;
    private TextView desView;
    private ImageView iconIv;
    private WebView webView;
    private ApiResult apiResult;
    /**
     * Read once when the class loads; configureWebSettings also reads Build.VERSION.SDK_INT
     * directly, which holds the same value.
     */
    private static int sdkVersion = Build.VERSION.SDK_INT;
    private View clickView;
    private WebSettings webSettings;
    private Surface surface;
    /**
     * Moves IDLE to BUFF to PLAYING in onPrepared, between PLAYING and PAUSE in onPause and
     * onResume, to COMPLETE on completion and to ERROR in the error listener; the timeout leaves
     * it unchanged.
     */
    private int playState =PLAY_STATE_IDLE;
    /**
     * If onPrepared has not removed timeoutRunnable within these 10000 ms, the runnable fires,
     * reports a video error and shows the end card.
     */
    private long timeoutMillis = 10000;
    /**
     * One player per activity, created with the instance and never recreated; the error listener,
     * the timeout and onDestroy each release it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private String fullScreenTag= "FullScreenTag";

    private Handler handler = new Handler();
    /**
     * Set by the completion listener; together with timedOut it stops progressUpdater from posting
     * itself again.
     */
    private boolean finished=false;
    /**
     * Set only by timeoutRunnable, so the progress loop ends even though the handler callback was
     * not removed.
     */
    private boolean timedOut=false;

    /**
     * Runs every 500 ms after onPrepared: it shows the remaining whole seconds, reports play
     * checkpoints, then reposts itself. Example: duration 30000 ms and position 12400 ms give
     * 17600 / 1000 = 17 by integer division, so the label reads "17s".
     */
    final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            countdownView.setText( (mediaPlayer.getDuration()-mediaPlayer.getCurrentPosition())/1000+"s");
            reportProgress();
            if(!finished && !timedOut) {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Value 1 selects videoUrl, impTrackerLinks, clickTrackerLinks, deeplinkTrackerLinks and
     * videoPlayerTracker; value 2 selects video.url, video.endHtml and the trackingEvents.get
     * lists. With any other value onCreate falls through to videoUrl and the report methods that
     * branch on it send nothing.
     */
    public static volatile int adSource = 0;


    private ImageView closeIv = null;

    /**
     * Static, so it is shared by every instance; onCreate copies it from ApiRewardVideoAD and
     * finishes the activity when it is null.
     */
    private static RewardAdListener rewardListener;
    /**
     * Static timestamp in milliseconds used only by allowClick, shared across all instances of
     * this activity.
     */
    private static long lastClickTime;
    private boolean muted = false;
    private SurfaceTexture surfaceTexture;
    /**
     * Holds the same list object as apiResult.videoPlayerTracker.playPercentage, because it is
     * assigned rather than copied, so reportProgress removing entries also shrinks the list inside
     * apiResult.
     */
    private List<ApiResult.PlayPercentage> playPercentages;

    /**
     * Becomes true after the WebView's download listener starts a download; from then on the touch
     * listener returns true and the WebView no longer receives touches.
     */
    boolean downloadStarted=false;

    /**
     * The ApiResult travels as a Serializable extra under the key "api", which onCreate reads back
     * with getSerializableExtra and casts; the caller is an Activity, so no new-task flag is
     * needed.
     */
    public static void launch(Activity context, ApiResult result){
        Intent intent = new Intent(context, FmMediaPlayerActivity.class);
        intent.putExtra("api",result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the FileDownloader library's global logging switch for the whole process, not
        // only for this screen.
        FileDownloadLog.NEED_LOG = true;
        // Raised here and lowered in onDestroy so code outside this class can tell that a video ad
        // is on screen.
        ApiRewardVideoAD.isVideoShowing = true;
        setContentView(R.layout.hh_mediaplayer);
        rewardListener = ApiRewardVideoAD.rewardAdListener;
        videoView = findViewById(R.id.hh_video_view);
        clickView = findViewById(R.id.hh_click_view);
        backgroundIv = findViewById(R.id.hh_background);
        adIv = findViewById(R.id.hh_ad_iv);
        videoProgress = findViewById(R.id.hh_video_progress);
        webView = findViewById(R.id.hh_webview);
        videoBar = findViewById(R.id.hh_video_bar);
        iconIv = findViewById(R.id.hh_icon_iv);
        titleView = findViewById(R.id.hh_video_title);
        desView = findViewById(R.id.hh_video_des);
        closeIv = findViewById(R.id.hh_close_iv);
        muteIv = findViewById(R.id.hh_mute_iv);
        // Null when the extra is missing; onCreate then returns right after wiring the play and
        // pause buttons, so no video source is set and no timeout is posted.
        apiResult = (ApiResult) getIntent().getSerializableExtra("api");

        // Starts playback and then attaches the current surface; playState is not changed by this
        // button or by the pause button below.
        findViewById(R.id.hh_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
                mediaPlayer.setSurface(surface);
            }
        });

        findViewById(R.id.hh_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.pause();
            }
        });
        if(apiResult==null){
            return;
        }
        if(!TextUtils.isEmpty(apiResult.icoUrl)){
            PicassoUtils.load(apiResult.icoUrl).fit().centerCrop().into(iconIv);
        }

        // When either title or appName is empty, only the two-line description is shown: title
        // wins over text. Example: title "" and text "Fun" show "Fun", while title "X" and text
        // "Y" show "X", since the title assignment replaces rather than appends.
        if(TextUtils.isEmpty(apiResult.title)||TextUtils.isEmpty(apiResult.appName)){
            titleView.setText("");
            titleView.setVisibility(View.GONE);

            String title = "";
            if(!TextUtils.isEmpty(apiResult.text)){
                title+=apiResult.text;
            }
            if(!TextUtils.isEmpty(apiResult.title)){
                title = apiResult.title;
            }
            desView.setMaxLines(2);
            desView.setText(title);
        }else {
            // With both fields present the app name goes on one line and the ad title on the next,
            // and the description's top margin is zeroed so the two lines sit together.
            titleView.setMaxLines(1);
            desView.setMaxLines(1);
            titleView.setText(apiResult.appName);
            desView.setText(apiResult.title);
            ((LinearLayout.LayoutParams) desView.getLayoutParams()).topMargin = 0;
        }

        // Play-percentage checkpoints are tracked only when the tracker object and a non-empty
        // checkpoint list exist; otherwise reportProgress returns at its first check.
        if (apiResult != null && apiResult.videoPlayerTracker != null && !isNullOrEmpty(apiResult.videoPlayerTracker.playPercentage)) {
            playPercentages = apiResult.videoPlayerTracker.playPercentage;

        }

        // The impression is reported as soon as the screen is built, before the video has prepared
        // or played.
        reportShow();
        muteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored before onPrepared and after completion or error, so volume
                // changes only apply to a player that is playing or paused.
                if (playState != PLAY_STATE_PLAYING && playState != PLAY_STATE_PAUSE) {
                    return;
                }
                if (muted) {
                    muted = false;
                    mediaPlayer.setVolume(1,1);
                    muteIv.setImageResource(R.mipmap.hh_fm_unmute);
                    reportUnmute();
                } else {
                    muted = true;
                    mediaPlayer.setVolume(0,0);
                    muteIv.setImageResource(R.mipmap.hh_fm_mute);
                    reportMute();
                }
            }
        });

        // Notifies the listener, fires close trackers and finishes; showEndCard is the step in
        // this class that makes this icon visible.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardListener.onAdClose();
                reportClose();
                finish();//关闭页面
            }
        });

        // Installs a plain ClickWebViewClient and the settings; the client is replaced further
        // down by an anonymous subclass.
        initWebView();

        // Checked only after the close listener is registered, so an early finish skips the touch,
        // download and video setup that follow.
        if (rewardListener == null) {
            finish();
            return;
        }
        rewardListener.onAdShow();


        //区分webview的跳转
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("isFastClick:" + allowClick());
                // allowClick is called only for the log line, yet it still moves lastClickTime;
                // returning false lets the WebView handle touches until a download has begun.
                return downloadStarted;
            }
        });

        // Runs when the end card navigates to something the WebView treats as a download: an
        // installed app with the ad's package name is opened instead, otherwise the download is
        // started.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                rewardListener.onAdClick();
                if (!TextUtils.isEmpty(apiResult.appPackageName) && isAppInstalled(apiResult.appPackageName,FmMediaPlayerActivity.this)) {
                    openApp(apiResult.appPackageName);
                    return;
                }
                startDownload(url);
                downloadStarted=true;
            }
        });

        // The WebResourceRequest overload only logs and calls super; WebViewClient's default for
        // that overload calls the String overload, so both paths end in the String version below.
        webView.setWebViewClient(new ClickWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtil.e("webview url："+url+"+" + "shouldOverrideUrlLoading response " + request);
                return super.shouldOverrideUrlLoading(view,request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Links containing "/ad/dsp/server" are fetched in the background with a GET and
                // the WebView stays on its page because true is returned; the response body is
                // only logged.
                if(url.contains("/ad/dsp/server")){
                    AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            LogUtil.e("webview url："+url+"+" + "shouldInterceptRequest response " + response.body());
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Cover image shown behind the video until onPrepared hides it.
        PicassoUtils.load(apiResult.imgUrl).into(backgroundIv);

        countdownView = findViewById(R.id.hh_video_tick);
        countdownView.setVisibility(View.GONE);
        countdownView.setText("");

        downloadView = findViewById(R.id.hh_video_download);
        // APK-type ads read "立即下载" (download now), others "查看详情" (view details), matching the two
        // branches of onAdClick.
        downloadView.setText(isApkType() ? "立即下载" : "查看详情");
        // One shared listener, so the download button, the transparent click overlay and the video
        // bar all lead to onAdClick.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        };
        downloadView.setOnClickListener(listener);
        clickView.setOnClickListener(listener);

        videoBar.setOnClickListener(listener);



        // Keeps the display awake during playback; showEndCard clears the flag again.
        keepScreenOn();


        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and no reward is granted on this path.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playState = PLAY_STATE_ERROR;
                // Both runnables are removed before release so neither touches the released player
                // afterwards.
                handler.removeCallbacks(progressUpdater);
                handler.removeCallbacks(timeoutRunnable);
                mediaPlayer.reset();
                mediaPlayer.release();
                showEndCard();
                rewardListener.onVideoError();
                reportVideoError();


                return true;
            }
        });

        // The surface is created when the TextureView's texture becomes available and handed to
        // the player; prepareAsync is not tied to this callback, so whichever happens first the
        // surface is attached once it exists.
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                try {
                    surfaceTexture = st;
                    surface =new Surface(st);
                    mediaPlayer.setSurface(surface);
                }catch (Exception e){

                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                // Returning true tells TextureView to release the SurfaceTexture itself, while the
                // Surface wrapper is released here.
                if (surface != null) {
                    surface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {

            }
        });

        // The cache name is the 32-character lowercase MD5 hex of the video URL, and the file is
        // looked up as that name plus ".0" inside the video directory.
        String url=null;
        if(adSource==1) {
            if(apiResult.videoUrl==null){
                // Returning here leaves the player unprepared and posts no timeout, so the screen
                // stays on the cover image.
                return;
            }
            url = md5Hex(apiResult.videoUrl);
        }else if(adSource==2){
            if(apiResult.video==null){
                return;
            }
            if(apiResult.video.url==null){
                return;
            }
            url = md5Hex(apiResult.video.url);
        }

        File videoDir = new File(AppDirHelper.getVideoDirectory());
        File video = new File(videoDir,url+".0");
        // A cached copy is played from disk; otherwise the player streams from the network URL for
        // the current adSource.
        if(video.exists()) {
            try {
                mediaPlayer.setDataSource(video.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                // A data-source failure runs the timeout handling immediately instead of waiting
                // 10 seconds, which reports the error and shows the end card at once.
                timeoutRunnable.run();
                return;
            }

        }else {

            try {
                if(adSource==2) {
                    if(apiResult.video==null){
                        return;
                    }

                    if(apiResult.video.url==null){
                        return;
                    }

                    mediaPlayer.setDataSource(apiResult.video.url);
                }else {
                    if(apiResult.videoUrl==null){
                        return;
                    }
                    mediaPlayer.setDataSource(apiResult.videoUrl);
                }
            } catch (IOException e) {
                timeoutRunnable.run();
                return;
            }
        }

        // On completion the reward is granted with onReward(true, 1, ""), after the end card is
        // shown and onVideoComplete is called.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playState = PLAY_STATE_COMPLETE;
                finished=true;
                showEndCard();
                rewardListener.onVideoComplete();
                rewardListener.onReward(true, 1, "");
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });

        // Cancels the timeout first, hides the cover and spinner, starts playback, sets the first
        // countdown label and schedules the progress loop 500 ms later.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                handler.removeCallbacks(timeoutRunnable);
                backgroundIv.setVisibility(View.GONE);
                videoProgress.setVisibility(View.GONE);
                countdownView.setVisibility(View.VISIBLE);
                playState = PLAY_STATE_BUFF;
                mediaPlayer.start();
                playState = PLAY_STATE_PLAYING;
                countdownView.setText( (mediaPlayer.getDuration()-mediaPlayer.getCurrentPosition())/1000+"s");
                handler.postDelayed(progressUpdater,500);
            }
        });
        // Called only after the data source and all listeners are set, so onPrepared, completion
        // and error are all observed.
        mediaPlayer.prepareAsync();

        // Posted after prepareAsync; onPrepared removes it if preparation finishes within
        // timeoutMillis.
        handler.postDelayed(timeoutRunnable,timeoutMillis);




        // The end card HTML is loaded during onCreate, while showEndCard makes the WebView visible
        // later. For adSource 2 a missing endHtml falls back to buildEndCardHtml, and a null video
        // object leaves the WebView empty.
        if(adSource==2){
            if(apiResult.video!=null){
                if(TextUtils.isEmpty(apiResult.video.endHtml)){
                    webView.loadDataWithBaseURL(null,buildEndCardHtml(),"text/html","UTF-8",null);
                }else {
                    webView.loadDataWithBaseURL(null,apiResult.video.endHtml,"text/html","UTF-8",null);
                }
            }
        }else {
            webView.loadDataWithBaseURL(null,apiResult.videoEndcardhtml,"text/html","UTF-8",null);
        }
    }

    /**
     * The local file name is the MD5 of the link inside the download directory; an existing file
     * is installed straight away, a link already in runningTasks only shows a toast, and otherwise
     * a new FileDownloader task writes to that same file.
     */
    private void startDownload(String clickLink) {

        String directory = AppDirHelper.getDownloadDirectory();
        String downloadId = Md5Util.md5(clickLink);
        File file = new File(directory,downloadId);
        if(file.exists()) {
            //文件存在,则触发安装逻辑
            ApkInstaller.installApk(this, file);
            return;
        }
        //1.下载逻辑
        //2.下载完毕后，调用ApkInstaller
        FileDownloader.setup(this);
        //检测文件是否已经下载了
        final int id = downloadId.hashCode();
        // The map key is the hashCode of the hex name, so the same link always maps to the same id
        // across calls and activities.
        final DownloadInfo downloadInfo = DownloadManager.runningTasks.get(id);
        if(downloadInfo!=null){
            Toast.makeText(FmMediaPlayerActivity.this, "已经在下载了~", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(FmMediaPlayerActivity.this, "开始下载~", Toast.LENGTH_SHORT).show();

        //文件没有下载，则创建下载任务
        final DownloadInfo newDownloadInfo = new DownloadInfo();
        // Registered in both static maps before the task exists; completion removes it from
        // runningTasks here, while the error path leaves that to DownloadManager.onDownloadFailed.
        DownloadManager.downloadTasks.put(id, newDownloadInfo);
        DownloadManager.runningTasks.put(id, newDownloadInfo);
        newDownloadInfo.url = clickLink;
        newDownloadInfo.appName = apiResult.appName;
        final DownloadManager manager = new DownloadManager(this);
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The progress, paused and completed callbacks all refresh the shared progress
                // entry for this id.
                manager.updateProgress(id);
            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                manager.updateProgress(id);
                //完毕后，将任务下载信息移除
                String key = DownloadManager.getApkKey(FmMediaPlayerActivity.this, task.getPath());
                // Maps the APK key computed from the downloaded file to its source URL for later
                // lookups in DownloadManager.
                DownloadManager.apkUrls.put(key,task.getUrl());
                DownloadManager.runningTasks.remove(id);
                //立即安装逻辑
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ApkInstaller.installApk(FmMediaPlayerActivity.this, new File(task.getPath()));
                    }
                });
                thread.start();

                // Download-finished trackers exist only for adSource 2; each missing level of the
                // tracking data ends the callback quietly.
                if(adSource==2){
                    if(apiResult==null){
                        return;
                    }
                    if(apiResult.trackingEvents==null){
                        return;
                    }
                    if(apiResult.trackingEvents.get==null){
                        return;
                    }
                    if(isNullOrEmpty(apiResult.trackingEvents.get.apkDownloadFinish)){
                        return;
                    }

                    for(String url:apiResult.trackingEvents.get.apkDownloadFinish){
                        AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                manager.updateProgress(id);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Shows "下载失败~" (download failed) and then hands cleanup of the id to
                // DownloadManager.
                Toast.makeText(FmMediaPlayerActivity.this, "下载失败~", Toast.LENGTH_SHORT).show();
                DownloadManager.onDownloadFailed(id);
                if(adSource==2){
                    if(apiResult==null){
                        return;
                    }
                    if(apiResult.trackingEvents==null){
                        return;
                    }
                    if(apiResult.trackingEvents.get==null){
                        return;
                    }
                    if(isNullOrEmpty(apiResult.trackingEvents.get.apkDownloadError)){
                        return;
                    }
                    for(String url:apiResult.trackingEvents.get.apkDownloadError){

                        AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // The task writes to the same path checked at the top, so a completed download is
        // installed directly on the next click.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(clickLink)
                .setPath(file.getAbsolutePath())
                .setListener(listener);
        newDownloadInfo.file = file;
        newDownloadInfo.task = downloadTask;
        downloadTask.start();
        // Download-start trackers fire once per task actually started, never for the early returns
        // above.
        if(adSource==2) {
            if (apiResult == null) {
                return;
            }
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.apkDownloadStart)) {
                return;
            }
            for (String url : apiResult.trackingEvents.get.apkDownloadStart) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, and PAUSE is set nowhere else, so onResume restarts only
        // playback that onPause stopped.
        if(playState==PLAY_STATE_PLAYING){
            mediaPlayer.pause();
            playState=PLAY_STATE_PAUSE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(playState==PLAY_STATE_PAUSE){
            mediaPlayer.start();
            playState=PLAY_STATE_PLAYING;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables first keeps them from running against the player released on the
        // next line.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(timeoutRunnable);
        mediaPlayer.release();
        ApiRewardVideoAD.isVideoShowing = false;
    }




    /**
     * Runs after timeoutMillis when preparation stalls, or directly when setDataSource fails;
     * timedOut stops the progress loop before the player is released.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timedOut=true;
            rewardListener.onVideoError();
            reportVideoError();
            mediaPlayer.release();
            showEndCard();
        }
    };

    /**
     * Shared by completion, error and timeout: returns a landscape ad to portrait, lets the screen
     * sleep, hides the video controls and reveals the close icon and the end card.
     */
    private void showEndCard() {
        if (!apiResult.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        allowScreenOff();
        videoBar.setVisibility(View.GONE);
        muteIv.setVisibility(View.GONE);
        adIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
    }


    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕亮起
    }

    public void allowScreenOff(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        webView.setWebViewClient(new ClickWebViewClient());
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.setAnimationCacheEnabled(false);
        webView.setDrawingCacheBackgroundColor(0);
        webView.setDrawingCacheEnabled(true);
        // setBackground exists from API 16, so older versions use the deprecated
        // setBackgroundDrawable to clear the background.
        if (sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            webView.setBackground(null);
        else
            webView.setBackgroundDrawable(null);
        webView.setWillNotCacheDrawing(false);
        webView.setSaveEnabled(true);

        webSettings = webView.getSettings();
        configureWebSettings(webSettings);
        // Exposes the JSFunction singleton to page scripts as window.jsFunction, so end card HTML
        // can call into Java.
        webView.addJavascriptInterface(JSFunction.getInstance(), "jsFunction");

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void configureWebSettings(WebSettings webSettings) {
        //增加database存储api
        webSettings.setDatabaseEnabled(true);
        //使用application cache api
        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // The universal file-access setter is only called above API 16.
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            webSettings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 mixed content is blocked by default; this lets an HTTPS end card still
            // load HTTP images and links.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // setSavePassword is only called below API 18.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(true);
        }
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the generated end card, whose body click handler navigates to
        // the click link.
        webSettings.setJavaScriptEnabled(true);
    }


    /**
     * Sends each unmute tracker URL as an asynchronous GET, taking the list from
     * videoPlayerTracker for adSource 1 or trackingEvents.get for adSource 2; any null object or
     * empty list ends it without sending.
     */
    public void reportUnmute(){
        if (apiResult == null) {
            return;
        }
        if(adSource==1) {

            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.videoPlayerTracker.unmute)) {
                return;
            }
            for (String url : apiResult.videoPlayerTracker.unmute) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }else if(adSource==2){

            if(apiResult.trackingEvents==null){
                return;
            }
            if(apiResult.trackingEvents.get==null){
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.unmute)) {
                return;
            }

            for (String url : apiResult.trackingEvents.get.unmute) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Fires click trackers from clickTrackerLinks or trackingEvents.get.click depending on
     * adSource; only response bodies are logged and failures are ignored.
     */
    public void reportClick() {
        if (apiResult == null) {
            return;
        }
        if(adSource==1) {
            if (isNullOrEmpty(apiResult.clickTrackerLinks)) {
                return;
            }

            for (String url : apiResult.clickTrackerLinks) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.e("_track_clickTrack response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource==2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.click)) {
                return;
            }
            for (String url : apiResult.trackingEvents.get.click) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.e("oneway_track_click response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Sent only after openDeeplink in onAdClick, using deeplinkTrackerLinks or
     * trackingEvents.get.dp depending on adSource.
     */
    public void reportDeeplink() {
        if (apiResult == null) {
            return;
        }
        if(adSource==1) {
            if (isNullOrEmpty(apiResult.deeplinkTrackerLinks)) {
                return;
            }
            for (String url : apiResult.deeplinkTrackerLinks) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }else if(adSource==2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.dp)) {
                return;
            }

            for (String url : apiResult.trackingEvents.get.dp) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Mirror of reportUnmute using the mute lists; called from the mute toggle once volume is set
     * to zero.
     */
    public void reportMute(){
        if (apiResult == null) {
            return;
        }
        if(adSource==1){
            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.videoPlayerTracker.mute)) {
                return;
            }
            for (String url : apiResult.videoPlayerTracker.mute) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }else if(adSource==2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.mute)) {
                return;
            }
            for (String url : apiResult.trackingEvents.get.mute) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }



    /**
     * Fires videoClose or trackingEvents.get.close URLs; called only from the close icon before
     * finish.
     */
    public void reportClose() {

        if (apiResult == null) {
            return;
        }
        if(adSource==1){

            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.videoPlayerTracker.videoClose)) {
                return;
            }
            for (String url : apiResult.videoPlayerTracker.videoClose) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }else if(adSource==2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.close)) {
                return;
            }

            for (String url : apiResult.trackingEvents.get.close) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Unlike the other reports it does not branch on adSource and always uses videoErrorTrackers;
     * called from both the error listener and the timeout.
     */
    public void reportVideoError() {
        if (apiResult == null) {
            return;
        }
        if (isNullOrEmpty(apiResult.videoErrorTrackers)) {
            return;
        }
        for (String url : apiResult.videoErrorTrackers) {
            AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Impression trackers: impTrackerLinks for adSource 1, trackingEvents.get.show for adSource 2.
     */
    public void reportShow() {
        if(adSource==1){
            if (apiResult == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.impTrackerLinks)) {
                return;
            }
            for (String url : apiResult.impTrackerLinks) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.e("_track_videoShow response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LogUtil.e("_track_videoShow response " + t.getMessage());
                    }
                });
            }
        }else if(adSource==2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isNullOrEmpty(apiResult.trackingEvents.get.show)) {
                return;
            }


            for (String url : apiResult.trackingEvents.get.show) {

                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.e("oneway_track_show response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Only the head checkpoint is compared on each tick and removed once passed, so at most one
     * checkpoint fires per call and they fire in list order. Example: checkpoints 0.25 then 0.5,
     * position 7600 of 30000 gives 0.253, which exceeds 0.25, so its URLs are sent and the next
     * tick compares against 0.5.
     */
    public void reportProgress() {

        if(isNullOrEmpty(playPercentages)){
            return;
        }
        float percent = mediaPlayer.getCurrentPosition()*1.0f/mediaPlayer.getDuration();
        if(percent>playPercentages.get(0).checkpoint) {
            ApiResult.PlayPercentage playPercentage = playPercentages.remove(0);
            List<String> urls = playPercentage.urls;
            // The checkpoint is already removed at this point, so one with no URLs is skipped and
            // never checked again.
            if(isNullOrEmpty(urls)){
                return;
            }
            for(String url:urls) {
                AdApi.RetrofitHolder.getApi().getText(url).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Treats null and a zero-size list alike, letting callers skip both the null check and the
     * loop.
     */
    public <T> boolean isNullOrEmpty(List<T> list){
        if(list==null){
            return true;
        }
        if(list.size()==0){
            return true;
        }
        return false;
    }

    public static String md5Hex(String src) {
        // Hashes the UTF-8 bytes with MD5 and returns lowercase hex, always 32 characters, so it
        // is usable as a file name.
        return ByteString.encodeUtf8(src).md5().hex();
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false path here.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo!=null){
                    return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Order matters: the listener and click trackers fire first, then a resolvable deeplink wins,
     * then APK ads open an installed app or download, and any other type opens the click link in
     * WebViewActivity.
     */
    public void onAdClick() {
        //其他跳转流程:如果有Deeplink,先尝试Deeplink
        rewardListener.onAdClick();
        reportClick();

        if (!TextUtils.isEmpty(apiResult.deeplinkUrl) && canOpenDeeplink()) {
            openDeeplink();
            reportDeeplink();
            return;
        }

        //如果已经安装，则直接启动
        if (isApkType()) {
            if (!TextUtils.isEmpty(apiResult.appPackageName) && isAppInstalled(apiResult.appPackageName,FmMediaPlayerActivity.this)) {
                openApp(apiResult.appPackageName);
                return;
            }
            //如果还没有安装，则进入下载。
            startDownload(apiResult.clickLink);
        } else {
            // The close icon is hidden before the landing page opens, so it stays hidden when the
            // user comes back.
            closeIv.setVisibility(View.GONE);

            WebViewActivity.launch(FmMediaPlayerActivity.this,apiResult.clickLink);
        }
    }

    public void openApp(String packageName) {
        PackageManager packageManager = getPackageManager();

        // Returns null for a package without a launcher activity, in which case nothing is opened.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if(intent==null){
            return;
        }
        startActivity(intent);
    }


    /**
     * A missing type is written back as 2, so an ad without a type is treated as an APK download
     * from then on.
     */
    public boolean isApkType() {
        if (apiResult.type == null) {
            apiResult.type = 2;
        }
        return apiResult.type == 2;
    }

    public void openDeeplink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiResult.deeplinkUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the same intent as openDeeplink and asks the package manager for matching activities,
     * so true means at least one app can handle the link.
     */
    public boolean canOpenDeeplink(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiResult.deeplinkUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return !getPackageManager().queryIntentActivities(intent,0).isEmpty();
    }

    /**
     * Left empty so the back key cannot dismiss the ad; the close icon is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * For APK-type ads every URL stays inside this WebView, which lets the DownloadListener catch
     * the file; otherwise http and https links open in WebViewActivity and other schemes are left
     * to the WebView.
     */
    class ClickWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isApkType()) {
                return false;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                WebViewActivity.launch(FmMediaPlayerActivity.this, url);
                // Only navigation to the ad's own click link counts as an ad click for the
                // listener.
                if (url.equals(apiResult.clickLink)) {
                    rewardListener.onAdClick();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Catches the click link when it is loaded directly, such as by the end card's script,
            // and reports it as an ad click.
            if (url.equals(apiResult.clickLink)) {
                rewardListener.onAdClick();
            }
        }

    }


    /**
     * Values are concatenated straight into the markup, so a null title, appName, clickLink or
     * icoUrl appears as the text "null"; the cover image comes from video.coverUrl only when a
     * video object exists, and the body click handler sends every tap to the click link.
     */
    public String buildEndCardHtml(){
        String title = apiResult.title;
        String appName = apiResult.appName;
        String clickLink = apiResult.clickLink;

        return  "<!Doctype html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset='utf-8'>\n" +
                "    <meta id='viewport' name='viewport'\n" +
                "          content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no'>  \n" +
                "    <meta name='msapplication-tap-highlight' content='no'>\n" +
                "    <meta name='apple-mobile-web-app-capable' content='yes'>\n" +
                "    <meta name='apple-mobile-web-app-status-bar-style' content='black'>\n" +
                "    <title> "+title+"</title>\n" +
                "    <style>\n" +
                "        /* 动画 */ @-webkit-keyframes shake{ 0% {-webkit-transform: rotate(12deg);} 20% {-webkit-transform: rotate(-12deg);} 40% {-webkit-transform: rotate(8deg);} 60% {-webkit-transform: rotate(-8deg);} 80% {-webkit-transform: rotate(4deg);} 100% {-webkit-transform: rotate(-4deg);}} @keyframes shake{ 0% {transform: rotate(12deg);} 20% {transform: rotate(-12deg);} 40% {transform: rotate(8deg);} 60% {transform: rotate(-8deg);} 80% {transform: rotate(4deg);} 100% {transform: rotate(-4deg);}}* {margin: 0;padding: 0;box-sizing: border-box}html {width: 100%;height: 100%;font-size: 18px}body {width: 100%;height: 100%;background-color: #fff}#container {position: relative;width: 100%;height: 100%;background-image: url(" +(apiResult.video!=null?apiResult.video.coverUrl:"")+ ");background-size: 100% 100%;}#content_container {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}#content_wrapper {position: absolute;left: 0;right: 0;top: 50%;transform: translate(0, -50%);-webkit-transform: translate(0, -50%);}#title,#text {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;text-align: left;padding: 0 4.26vw;color: white;font-size: 3.2vw;word-break: break-all;word-wrap: break-word;}#title {font-size: 4.26vw;font-weight: bold;}#text {visibility: hidden;margin: 1.5vw 0;line-height: 5.6vw;}a {text-decoration: none;}#contentWrapper {width: 100%;vertical-align: middle;width: 90.6vw;margin: auto;font-size: 0;text-align: center;background: rgba(256, 256, 256, 1);}#contentWrapper .wrapper {display: inline-block;width: 100%;}#contentWrapper .icon_container {display: inline-block;width: 100%;}#icon_wrapper {overflow: hidden;position: relative;}#icon {width: 16vw;height: 16vw;margin: 5.33vw auto 3.2vw;border-radius: 2vw;background-size: 100% auto;background-image: url( "+ apiResult.icoUrl + ");background-repeat: no-repeat;}#icon_wrapper::after {content: '';position: absolute;width: 100%;height: 0.28vw;background: #eee;bottom: 0;left: 0;transform: scaleY(0.5);-webkit-transform: scaleY(0.5);}#app_container {vertical-align: top;}#appName {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#appDesc {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#btn {width: 100%;color: white;text-align: center;width: 42.66vw;height: 11.2vw;margin: auto;margin-top: 3.33vw;margin-bottom: 6vw;}#btn span {display: inline-block;width: 100%;background: #4a90e2;font-size: 4.53vw;line-height: 10.01vw;color: #fff;border-radius: 0.53vw;transform-origin: center center;animation:shake 1s infinite;-webkit-animation:shake 1s infinite;}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div id='container'></div>\n" +
                "<div id='content_container'>\n" +
                "    <div id='content_wrapper'>\n" +
                "        <div id='contentWrapper'>\n" +
                "            <div class='wrapper'>\n" +
                "                <div class='icon_container'>\n" +
                "                    <div id='icon_wrapper'>\n" +
                "                        <div id='icon'></div>\n" +
                "                    </div>\n" +
                "                    <div id='app_container'>                           \n" +
                "                        <div id='appName'>" + appName+ "</div>\n" +
                "                        <div id='appDesc'>" +title+ "</div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "                <div id='btn'><a href=' "+ clickLink + " '><span>立即下载</span></a>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "</div>\n" +
                "<script>\n" +
                "    document.body.addEventListener('click', function () {window.location.href = ' "+ clickLink + " ';}, false);var blur_bg = document.querySelector('#container');\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";
    }

    /**
     * Returns true when at least 1000 ms have passed since the previous call and records the
     * current time either way. Example: calls at 5000 and 5600 return true then false, and a call
     * at 6500 is also false because only 900 ms passed since 5600.
     */
    public static boolean allowClick(){
        long time = System.currentTimeMillis();
        boolean enable = time-lastClickTime>=1000;
        lastClickTime=time;
        return enable;
    }
}
