/*
 * Connects a Unity game to an ad SDK. The game calls static methods here, which build ad slot
 * requests from fixed app credentials and the current user IDs, pass them to the splash, banner,
 * rewarded video and feed loaders, and report results back to Unity as string messages through
 * UnityUtil.sendToUnity. Every method uses the activity and root FrameLayout stored by init, so
 * init must run before any other call. Banner and feed containers are FrameLayouts positioned by a
 * center point measured from the bottom-left corner. After a feed ad is shown, another one is
 * loaded in the background and kept in AdPreloadManger, so a later playFeedAD call within thirty
 * minutes can reuse it.
 */
package com.vellarex.cyxbw.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vellarex.cyxbw.Const;
import com.vellarex.cyxbw.UnityPlayerActivity;
import com.vellarex.cyxbw.bean.ADContent;
import com.vellarex.cyxbw.manage.AdPreloadManger;
import com.vellarex.cyxbwsdk.BannerAD;
import com.vellarex.cyxbwsdk.NewsFeedAD;
import com.vellarex.cyxbwsdk.SplashAD;
import com.vellarex.cyxbwsdk.VideoAD;
import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.banner.BannerListener;
import com.vellarex.cyxbwsdk.base.newsfeed.INewsFeedAD;
import com.vellarex.cyxbwsdk.base.newsfeed.NewsFeedADListener;
import com.vellarex.cyxbwsdk.base.splash.SplashADListener;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.base.video.IVideoAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 广告SDK接口类
 */
public class ADInterface {

    private static final String TAG = "ADInterface";

    /**
     * Used for every SDK load, the display metrics and the permission check. It stays null until
     * init runs.
     */
    private static Activity mActivity = null;
    /**
     * Parent of the banner and feed containers. playFeedAD and removeFeedAD return early while it
     * is null.
     */
    private static FrameLayout sRootLayout = null;

    /**
     * Sent as the game user ID in every slot. init resets it to "0".
     */
    private static String userID = "0";
    /**
     * Sent through setUserID in every slot. init resets it to empty, and no other method in this
     * class assigns it.
     */
    private static String adUserId = "";
    /**
     * Banner container kept between calls so repeated showBannerAD calls load into the same view.
     * removeBannerAD sets it back to null, and so does playFeedAD after it clears the root layout.
     */
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout mFramelyoutBanner = null;

    /**
     * Holds the most recent video ad delivered to onADLoaded and is cleared when that ad closes.
     * It is only written, never read, in this class.
     */
    private static IVideoAD longLiveVideoAd = null;
    /**
     * Marks feed containers so removeFeedAD can pick them out from the root layout's other
     * children.
     */
    private static final String TAG_VIEW_NEWSFEED = "tag_newsfeed_mark";

    /**
     * Main-thread handler shared by the feed methods. It also works as a loading flag through the
     * MESSAGE_FEEDNEWS message.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While a message with this code is queued, a feed load is in progress and playFeedAD will not
     * start another one. The message expires 4000 ms after it is sent if no callback removes it
     * first.
     */
    private static final int MESSAGE_FEEDNEWS = 0x01;
    /**发送unity回调语句**/
    public static String MSG_CALLBACK_SPLASH_DISMISSED = "onSplashADDismissed:";
    /**
     * Splash messages already end in a colon and are sent with nothing appended.
     */
    public static String MSG_CALLBACK_SPLASH_PRESENT = "onSplashADPresent:";
    public static String MSG_CALLBACK_SPLASH_NOAD = "onSplashADNoAD:";
    public static String MSG_CALLBACK_SPLASH_CLICKED= "onSplashADClicked:";

    /**
     * Video messages get ":" plus the play type appended when sent, for example
     * "onVideoClose:CACHED" or "onVideoShow:ONLINE".
     */
    public static String MSG_CALLBACK_VIDEO_NOAD = "onVideoNoAD";
    public static String MSG_CALLBACK_VIDEO_REWARD = "onVideoAdReward";
    public static String MSG_CALLBACK_VIDEO_SHOW = "onVideoShow";
    public static String MSG_CALLBACK_VIDEO_CACHED = "onVideoCacheFinish";
    public static String MSG_CALLBACK_VIDEO_COMPLETED = "onVideoCompleted";
    public static String MSG_CALLBACK_VIDEO_CLOSE = "onVideoClose";
    //视频工具条点击响应
    public static String MSG_CALLBACK_VIDEO_BARCLICK = "onVideoBarClick";

    /**
     * 30 minutes, which is 1,800,000 ms. Cached feed content older than this is not reused and a
     * fresh load is started instead.
     */
    private static final long HALF_HOURE = TimeUnit.MINUTES.toMillis(30);

    /**
     * The last non-null MID accepted by showBannerAD(String).
     */
    private static String sBannerMid;

    public static String getUserID() {
        return userID;
    }

    public static void setUserID(String userID) {
        ADInterface.userID = userID;
    }

    /**
     * 初始化函数，请在每个广告方法被调用之前确保已经调用。
     *
     * @param activity   需要显示广告页面的 Activity。
     * @param rootLayout 需要显示广告的根布局
     */
    public static void init(Activity activity, FrameLayout rootLayout) {
        mActivity = activity;
        sRootLayout = rootLayout;
        // Turns off the SDK's own logging. The Log.d calls in this class are not affected.
        LogUtil.setLogOn(false);
        // Resets both IDs, so any user ID set before this call is lost and must be set again
        // afterwards.
        userID = "0";
        adUserId = "";
        // Runs last because the permission check reads mActivity, which must already be assigned.
        checkAndRequestPermission(); // 检查并申请权限
    }


    /**
     * 展示闪屏广告接口 全屏接口
     *
     * @param sPlashAdMid 闪屏MID
     */
    public static void showSplashAD(String sPlashAdMid) {
        Log.d(TAG, "splashAdMid:" + sPlashAdMid);
        // Full-screen portrait splash: 1080x1920 image, countdown tick shown, spot 1.
        ADSlot.Builder builder = new ADSlot.Builder();
        builder.setAppId(Const.adAppId)
                .setAppKey(Const.adAppKey)
                .setGameAppId(Const.APP_ID)
                .setMid(sPlashAdMid)
                .setShowTick(true)
                .setImageAcceptedSize(1080, 1920)
                .setGameUserId(getUserID())
                .setUserID(adUserId)
                .setSpotId(1)
                .setGameAppId(Const.APP_ID);
        SplashAD splashAD = new SplashAD();
        splashAD.loadSplashAD(mActivity, sRootLayout, builder.build(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "splashDismiss");
                // Dismissed, no-ad and present each hide the game's own splash, so the loading
                // screen goes away whether or not an ad appears. A click does not hide it.
                UnityUtil.sendToUnity(MSG_CALLBACK_SPLASH_DISMISSED);
                hideLoading(mActivity);
            }

            // Does nothing unless the activity is a UnityPlayerActivity.
            private void hideLoading(Activity activity) {
                if (activity instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) activity).hideSplash();
                }
            }

            @Override
            public void onNoAD(ADError error) {
                Log.d(TAG, "splashNoAD");
                UnityUtil.sendToUnity(MSG_CALLBACK_SPLASH_NOAD);
                hideLoading(mActivity);
            }

            @Override
            public void onADPresent() {
                Log.d(TAG, "splashShow");
                // On present, the splash is hidden before Unity is notified, the reverse of the
                // dismissed and no-ad order.
                hideLoading(mActivity);
                UnityUtil.sendToUnity(MSG_CALLBACK_SPLASH_PRESENT);
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "splashClicked");
                UnityUtil.sendToUnity(MSG_CALLBACK_SPLASH_CLICKED);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // The countdown is only logged and is not forwarded to Unity.
                Log.d(TAG, "splashADTick:" + millisUntilFinished);
            }
        });
    }

    public static void showSplashAD(){
        showBannerAD(sBannerMid);
    }

    /**
     * 展示banner广告接口
     *
     * @param bannerMid 广告MID
     */
    public static void showBannerAD(String bannerMid) {

        // A null MID returns before any state changes, so sBannerMid keeps its previous value.
        if (bannerMid == null) {
            return;
        }

        sBannerMid = bannerMid;

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float m_width = dm.widthPixels;

        // The height follows a 640:100 ratio to the screen width, and the center is half of each
        // size. For a 1080 px wide screen this gives a height of 168.75 and a center of (540,
        // 84.375), so both margins in createRealSizeLayout come out 0 and the banner fills the
        // bottom edge.
        float m_bannerHeight = (m_width / 640) * 100;

        float m_positionX = m_width / 2;
        float m_positionY = m_bannerHeight / 2;
        // The values are converted to strings because the five-argument overload parses them back
        // with Float.valueOf.
        showBannerAD(String.valueOf(m_width), String.valueOf(m_bannerHeight), String.valueOf(m_positionX), String.valueOf(m_positionY), bannerMid);
    }

    /**
     * 展示banner广告接口
     * 位置根据屏幕中心
     * 参数都为实际像素 pixels
     *
     * @param m_width   宽度 像素pixels
     * @param m_height  高度 像素pixels
     * @param x         中心点X坐标（距屏幕左边）
     * @param y         中心点y坐标（距屏幕底边）
     * @param bannerMid 广告位id
     */
    public static void showBannerAD(final String m_width, final String m_height, final String x, final String y, final String bannerMid) {
        Log.d(TAG, "showADBannerAdMid:" + bannerMid);

        // Posted to the main looper so the view changes run on the UI thread whichever thread the
        // caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only the first call creates and places the container. Later calls reuse it with
                // its old size and position, so the size and position arguments are ignored until
                // removeBannerAD runs.
                if (mFramelyoutBanner == null) {
                    mFramelyoutBanner = createRealSizeLayout(Float.valueOf(m_width), Float.valueOf(m_height), Float.valueOf(x), Float.valueOf(y));
                    sRootLayout.addView(mFramelyoutBanner);
                }
                // Reads the whole-pixel size back from the layout params, which
                // createRealSizeLayout truncated to int.
                int adWidth = mFramelyoutBanner.getLayoutParams().width;
                int adHeight = mFramelyoutBanner.getLayoutParams().height;
                ADSlot.Builder builder = new ADSlot.Builder();
                // Express size is given in dp, computed as px / density + 0.5. A 1080 px width at
                // density 3 gives 360.5.
                float adDensity = mActivity.getResources().getDisplayMetrics().density;
                builder.setAppId(Const.adAppId)
                        .setAppKey(Const.adAppKey)
                        .setGameAppId(Const.APP_ID)
                        .setMid(bannerMid)
                        .setImageAcceptedSize(640, 100)
                        .setGameUserId(getUserID())
                        .setUserID(adUserId)
                        .setExpressSize(adWidth / adDensity + 0.5f, adHeight / adDensity + 0.5f);

                BannerAD bannerAD = new BannerAD();
                bannerAD.loadBannerAD(mActivity, mFramelyoutBanner, builder.build(), new BannerListener() {
                    // Banner callbacks only log. Unlike splash and video, nothing is sent to
                    // Unity.
                    @Override
                    public void onADDismissed() {
                        Log.d(TAG, " bannerAD dismiss");
                    }

                    @Override
                    public void onNoAD(ADError adError) {
                        Log.d(TAG, "bannerAD noAd" + adError.getMessage());
                    }

                    @Override
                    public void onADPresent() {
                        Log.d(TAG, "bannerAD show");
                    }

                    @Override
                    public void onADClicked() {
                        Log.d(TAG, "bannerAD clicked");
                    }
                });
            }
        });
    }

    /**
     * 隐藏banner广告
     */
    public static void removeBannerAD() {
        // Does nothing if no banner is showing. Setting the field to null makes the next
        // showBannerAD build a new container with fresh dimensions.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFramelyoutBanner != null) {
                    sRootLayout.removeView(mFramelyoutBanner);
                    mFramelyoutBanner = null;
                }
            }
        });
    }

    /**
     * 预加载视频广告接口
     *
     * @param videoMid 预加载广告MID
     */
    public static void preLoadVideoAD(String videoMid) {
        // Loads for caching only, with spot 0. playVideoAD later shows the cached ad.
        preLoadVideoAD(videoMid, false, 0);
    }

    /**
     * 加载并播放在线视频广告
     *
     * @param videoMid 广告MID
     */
    public static void playVideoADOnline(String videoMid) {
        // Online mode shows the ad as soon as onADLoaded fires.
        preLoadVideoAD(videoMid, true, 0);
    }

    /**
     * 加载并播放在线视频广告
     *
     * @param videoMid 广告MID
     * @param spotId   广告位置编号
     */
    public static void playVideoADOnline(String videoMid, String spotId) {
        // Integer.valueOf throws NumberFormatException if spotId is not numeric.
        preLoadVideoAD(videoMid, true, Integer.valueOf(spotId));
    }

    public static boolean isHasVideoAD(String videoMid) {
        Log.d(TAG, "isHasVideo:" + videoMid + " has " + VideoAD.hasVideoAD(videoMid) + "  time " + System.currentTimeMillis());
        return VideoAD.hasVideoAD(videoMid);
    }

    /**
     * Returns "true" or "false" as a string for Unity callers that read strings.
     */
    public static String getIsHasVideoAD(String videoMid) {
        Log.d(TAG, "getIsHasVideoAD:" + videoMid + " has " + VideoAD.hasVideoAD(videoMid) + "  time " + System.currentTimeMillis());
        return String.valueOf(VideoAD.hasVideoAD(videoMid));
    }

    public static void playVideoAD(String videoMid) {
        Log.d(TAG, "playVideo:" + videoMid + "  time " + System.currentTimeMillis());
        // If no cached ad is available, nothing plays and no message is sent to Unity.
        if (isHasVideoAD(videoMid)) {
            VideoAD videoAD = new VideoAD();
            videoAD.showVideoAD(videoMid, mActivity);
        }
    }

    public static void playVideoAD(String videoMid, String spotId) {
        Log.d(TAG, "playVideo:" + videoMid + "spotId" + spotId + "  time " + System.currentTimeMillis());
        if (isHasVideoAD(videoMid)) {
            VideoAD videoAD = new VideoAD();
            videoAD.showVideoAD(videoMid, Integer.valueOf(spotId), mActivity);
        }
    }

    /**
     * 预加载视频广告接口
     *
     * @param videoMid   预加载广告MID
     * @param isOnline   是否为在线广告
     */
    public static void preLoadVideoAD(final String videoMid, boolean isOnline) {
        preLoadVideoAD(videoMid, isOnline, 0);
    }

    /**
     * 预加载视频广告接口
     *
     * @param videoMid   预加载广告MID
     * @param isOnline   是否为在线广告
     */
    public static void preLoadVideoAD(final String videoMid, final boolean isOnline, final int spotId) {
        // A cached preload is skipped if a load for the same MID is already running, which avoids
        // duplicate requests. Online requests always start a new load.
        if (!isOnline && VideoAD.isLoading(videoMid)) {
            LogUtil.d(TAG, "preloadPortraitVideoAdMid:" + videoMid + "  isLoading ==isOnline== " + isOnline);
            return;
        }
        Log.d(TAG, "preloadPortraitVideoAdMid:" + videoMid + " ==isOnline== " + isOnline + "  time " + System.currentTimeMillis());
        // Landscape video request: 1920x1080 image, orientation 1, one ad, with a fixed reward of
        // 3 coins reported to the SDK.
        ADSlot videoADSlot = new ADSlot.Builder()
                .setGameAppId(Const.APP_ID)
                .setAppId(Const.adAppId)
                .setAppKey(Const.adAppKey)
                .setGameUserId(String.valueOf(userID))
                .setMid(videoMid)
                .setImageAcceptedSize(1920, 1080)
                .setOnlineVideo(isOnline) //true时为播放在线广告视频，false时为播放本地缓存视频
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setSpotId(spotId)
                .setRewardName("金币") //奖励物品名称
                .setRewardAmount(3) //奖励物品数量
                .setUserID(adUserId)
                //设置视频方向
                .setOrientation(1)
                .setMediaExtra("media_extra") //附属参数
                .build();
        // This label is appended to every video message so Unity can tell online plays from cached
        // ones.
        String playType = (isOnline ? "ONLINE" : "CACHED");

        IVideoADListener interactionListener = new IVideoADListener() {
            /**请求激励视频广告成功*/
            @Override
            public void onADLoaded(IVideoAD videoAD) {
                Log.d(TAG, "onADLoaded ==isOnline== " + isOnline);
                longLiveVideoAd = videoAD;
                // Cached loads are not shown here. They wait until playVideoAD is called.
                if (isOnline) {
                    videoAD.showVideoAD(mActivity);
                }
            }

            /**视频数据缓存完成*/
            @Override
            public void onADCached() {
                Log.d(TAG, "onADCachedisOnline" + isOnline);
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_CACHED + ":" + playType);
            }

            /**
             * 广告视频播放页开始展示
             */
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow ==isOnline== " + isOnline);
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_SHOW + ":" + playType);
            }

            /** 视频落地页点击跳转按钮 */
            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "onAdVideoBarClick ==isOnline== " + isOnline);
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_BARCLICK + ":" + playType);
            }

            /**广告视频播放页被关闭*/
            @Override
            public void onAdClose() {
                Log.d(TAG, "videoADCache_onAdClose ==isOnline== " + isOnline);
                // Releasing the reference when the ad closes keeps only the ad that is currently
                // open.
                longLiveVideoAd = null;
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_CLOSE + ":" + playType);
            }

            /**视频播放完毕*/
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "videoADCache_onVideoComplete ==isOnline== " + isOnline);
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_COMPLETED + ":" + playType);
            }

            /**视频播放完毕，达到有效观看的回调*/
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Log.d(TAG, "videoADCache_onRewardVerify ==isOnline== " + isOnline);
                // Unity receives only the message and play type. The verify flag, amount and name
                // are not forwarded.
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_REWARD + ":" + playType);
            }

            @Override
            public void onNoAD(ADError adError) {
                Log.d(TAG, "videoADCache_onNoAD ==isOnline== " + isOnline + adError.getMessage());
                UnityUtil.sendToUnity(MSG_CALLBACK_VIDEO_NOAD + ":" + playType);
            }
        };

        // Each call creates a new VideoAD and listener, so several loads can run at once, each
        // with its own isOnline value.
        VideoAD videoAD = new VideoAD();
        videoAD.loadVideoAD(mActivity, videoADSlot, interactionListener);
    }

    /**
     * 获取出feed信息流广告
     *
     * @param m_width   新闻feed 宽 pixels
     * @param m_height  新闻feed 高 pixels
     * @param m_x       新闻feed 中心点x坐标 pixels
     * @param m_y       新闻feed 中心点y坐标 pixels
     * @param NewsFeeadMid 广告ID
     */
    public static void playFeedAD(final String m_width, final String m_height, final String m_x, final String m_y, final String NewsFeeadMid) {
        Log.e(TAG, "playFeedAD feedMid=" + NewsFeeadMid);
       // All feed work runs on the shared main-thread handler, so the MESSAGE_FEEDNEWS check and
       // the view changes happen in order.
       handler.post(()->{
           if (sRootLayout == null) {
               return;
           }
           ADContent adContent = AdPreloadManger.getInstance().getNewsfeedADContentAndClear(NewsFeeadMid);
           // This removes every child of the root layout, not only feed views. The cached content
           // is fetched before the clear so its view can be re-added below. The banner container
           // goes too, so it is dropped and the next showBannerAD builds a new one.
           sRootLayout.removeAllViews();
           mFramelyoutBanner = null;

           // The width is passed in dp using the same px / density + 0.5 rounding as the banner,
           // and the height is passed as 0.
           float adDensity = mActivity.getResources().getDisplayMetrics().density;
           ADSlot feedAD = new ADSlot.Builder()
                   .setGameAppId(Const.APP_ID)
                   .setAppId(Const.adAppId)
                   .setImageAcceptedSize(640, 320)
                   .setAppKey(Const.adAppKey)
                   .setGameUserId(getUserID())
                   .setUserID(adUserId)
                   .setExpressSize(Float.valueOf(m_width) / adDensity + 0.5f, 0f)
                   .setMid(NewsFeeadMid)
                   .build();

           // Cached content is reused only while it is less than 30 minutes old. An entry made 10
           // minutes ago is reused, while one made 31 minutes ago is skipped and a new load
           // starts. A reused container is resized to the requested place and then handled like a
           // fresh load, which also triggers the next preload.
           if (adContent != null && (System.currentTimeMillis() - adContent.getCreateTime()) < HALF_HOURE) {
               FrameLayout viewGroup = (FrameLayout) adContent.getViewGroup();
               updateRealSizeLayout(viewGroup, Float.valueOf(m_width), Float.valueOf(m_height), Float.valueOf(m_x), Float.valueOf(m_y));
               sRootLayout.addView(viewGroup);
               onFeedADLoaded(viewGroup, (INewsFeedAD) adContent.getAdResult(), feedAD, m_width, m_height, m_x, m_y, NewsFeeadMid);
               return;
           }
           // Fresh-load path. The container is tagged so removeFeedAD can find it, and it is added
           // before the load so the SDK has a parent to render into.
           FrameLayout mFramelyoutFeed = createRealSizeLayout(Float.valueOf(m_width), Float.valueOf(m_height), Float.valueOf(m_x), Float.valueOf(m_y));
           mFramelyoutFeed.setTag(TAG_VIEW_NEWSFEED);

           sRootLayout.addView(mFramelyoutFeed);
           // If a load started within the last 4 seconds has not finished, the new container stays
           // empty and no second load begins.
           if (handler.hasMessages(MESSAGE_FEEDNEWS)) {
               Log.e(TAG, "is loading return ");
               return;
           }

           // This delayed message is the in-progress guard. No-ad, loaded and show each remove it,
           // and otherwise it expires after 4 s.
           handler.sendEmptyMessageDelayed(MESSAGE_FEEDNEWS, 4000);

           NewsFeedAD newsFeedAD = new NewsFeedAD();
           newsFeedAD.loadNewsFeedAD(mActivity, mFramelyoutFeed, feedAD, new NewsFeedADListener() {
               @Override
               public void onNoAD(ADError adError) {
                   Log.e(TAG, "onNoAD " + adError.getMessage());
                   handler.removeMessages(MESSAGE_FEEDNEWS);
                   // After a failure, a background preload is scheduled so the next playFeedAD
                   // call may find cached content.
                   preloadFeedAD(feedAD, m_width, m_height, m_x, m_y, NewsFeeadMid);
               }

               @Override
               public void onFeedADLoaded(INewsFeedAD iNewsFeedAD) {
                   ADInterface.onFeedADLoaded(mFramelyoutFeed, iNewsFeedAD, feedAD, m_width, m_height, m_x, m_y, NewsFeeadMid);
               }

               @Override
               public void onADCreativeClick(View view) {
                   Log.e(TAG, "onADCreativeClick");
               }

               @Override
               public void onADShow() {
                   Log.e(TAG, "onADShow");
                   handler.removeMessages(MESSAGE_FEEDNEWS);
               }
           });
       });
    }

    /**
     * Shared by fresh and cached loads. Template ads render their own view inside the container,
     * while other ads have their fields sent to Unity for the game to draw. In both cases the
     * container is then registered as the click area.
     */
    private static void onFeedADLoaded(FrameLayout mFramelyoutFeed, INewsFeedAD iNewsFeedAD, ADSlot feedAD, String m_width, String m_height, String m_x, String m_y, String NewsFeeadMid) {
        // Clears the in-progress guard, since this load has finished.
        handler.removeMessages(MESSAGE_FEEDNEWS);
        if (mFramelyoutFeed == null) {
            return;
        }
        // Removes whatever the container held before, so only this ad's view remains.
        mFramelyoutFeed.removeAllViews();
        Log.e(TAG, "onFeedADLoaded " + iNewsFeedAD.getTitle() + " isTemplate=" + iNewsFeedAD.isTemplate());
        if (iNewsFeedAD.isTemplate()) {
            final View view = iNewsFeedAD.getAdView();
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The SDK view is centered at its own size inside the fixed-size container.
            layoutparams.gravity = Gravity.CENTER;
            mFramelyoutFeed.addView(view, layoutparams);
        } else {
            Log.e(TAG, "自渲染广告");
            // The JSON is sent as "onFeedADShow:" followed by the object. imageUrl holds only the
            // first image and is left out when the list is null or empty.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", iNewsFeedAD.getTitle());
                jsonObject.put("icon", iNewsFeedAD.getIcon());
                jsonObject.put("description", iNewsFeedAD.getDescription());
                if (iNewsFeedAD.getImageList() != null && !iNewsFeedAD.getImageList().isEmpty()) {
                    jsonObject.put("imageUrl", iNewsFeedAD.getImageList().get(0));
                }
                jsonObject.put("imageMode", iNewsFeedAD.getImageMode());
                Log.e(TAG, jsonObject.toString());
                UnityUtil.sendToUnity("onFeedADShow:" + jsonObject.toString());
                iNewsFeedAD.setActivityForDownloadApp(mActivity);
            } catch (Exception e) {
                // On a failure here, the error is printed and the ad is still registered for
                // clicks below.
                e.printStackTrace();
            }
        }

        // 增加创意广告的点击区域:
        final List<View> clickViews = new ArrayList<>();
        // The whole container is the clickable area, not just the ad's own views.
        clickViews.add(mFramelyoutFeed);
        iNewsFeedAD.registerViewForInteraction(mFramelyoutFeed, clickViews);
        // A new preload starts only when the preload manager has no entry for this MID.
        if (!AdPreloadManger.getInstance().containsNewsfeed(NewsFeeadMid)) {
            preloadFeedAD(feedAD, m_width, m_height, m_x, m_y, NewsFeeadMid);
        }
    }

    /**
     * Loads a feed ad 200 ms later into a container that is never added to the root layout, then
     * stores it with its ad object for a later playFeedAD call, which checks its age. If no ad
     * comes back, the entry for the MID is removed instead.
     */
    private static void preloadFeedAD(ADSlot feedAD, String m_width, String m_height, String m_x, String m_y, String NewsFeeadMid) {
        Log.e(TAG, "preview playFeedAD feedMid=" + NewsFeeadMid);
        handler.postDelayed(() -> {
            final FrameLayout mFramelyoutFeed = createRealSizeLayout(Float.valueOf(m_width), Float.valueOf(m_height), Float.valueOf(m_x), Float.valueOf(m_y));
            // Tagged now so that, once playFeedAD attaches it, removeFeedAD can find it.
            mFramelyoutFeed.setTag(TAG_VIEW_NEWSFEED);
            NewsFeedAD newsFeedAD = new NewsFeedAD();
            newsFeedAD.loadNewsFeedAD(mActivity, mFramelyoutFeed, feedAD, new NewsFeedADListener() {
                @Override
                public void onNoAD(ADError adError) {
                    Log.e(TAG, "preview onNoAD " + adError.getMessage());
                    AdPreloadManger.getInstance().removewNewsfeedADContent(NewsFeeadMid);
                }

                @Override
                public void onFeedADLoaded(INewsFeedAD iNewsFeedAD) {
                    Log.e(TAG, "preview onFeedADLoaded load newseed:" + iNewsFeedAD.getAdView());
                    AdPreloadManger.getInstance().putNewsfeedADContent(NewsFeeadMid, new ADContent<>(mFramelyoutFeed, iNewsFeedAD));
                }

                @Override
                public void onADCreativeClick(View view) {
                    Log.e(TAG, "preview onADCreativeClick");
                }

                @Override
                public void onADShow() {
                    Log.e(TAG, "preview onADShow");
                }
            });
        }, 200);
    }


    /**
     * 移除新闻feed信息流广告
     */
    public static void removeFeedAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sRootLayout == null) {
                    return;
                }
                // Walks backwards because removing a child shifts the indexes of the ones after
                // it, so a forward loop would skip the next view. Only tagged feed containers are
                // removed, and the banner stays.
                for (int i = sRootLayout.getChildCount() - 1; i >= 0; i--) {
                    View view = sRootLayout.getChildAt(i);
                    if (TAG_VIEW_NEWSFEED.equals(view.getTag())) {
                        sRootLayout.removeView(view);
                    }
                }
            }
        });

    }

    /**
     * Turns a center point, measured from the bottom-left, into bottom-left gravity margins. For
     * width 600, height 200 and center (540, 300), leftMargin is 240 and bottomMargin is 200.
     * Every value is truncated to int.
     */
    public static FrameLayout createRealSizeLayout(float m_width, float m_height, float m_x, float m_y) {
        Log.e(TAG, "createRealSizeLayout m_width:" + m_width + " m_height:" + m_height + " positionX:" + m_x + " positionY:" + m_y);
        FrameLayout frameLayout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) m_width, (int) m_height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        //以中心点为锚点
        layoutParams.leftMargin = (int) (m_x - m_width / 2);
        layoutParams.bottomMargin = (int) (m_y - m_height / 2);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    /**
     * Replaces the container's layout params entirely with ones computed the same way as in
     * createRealSizeLayout, so it moves and resizes when it is next laid out.
     */
    public static void updateRealSizeLayout(FrameLayout frameLayout, float m_width, float m_height, float m_x, float m_y) {
        Log.e(TAG, "updateRealSizeLayout m_width:" + m_width + " m_height:" + m_height + " positionX" + m_x + " positionY" + m_y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) m_width, (int) m_height);
        //以中心点为锚点
        layoutParams.leftMargin = (int) (m_x - m_width / 2);
        layoutParams.bottomMargin = (int) (m_y - m_height / 2);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        frameLayout.setLayoutParams(layoutParams);
    }

    private static void checkAndRequestPermission() {
        // Runtime permission requests only exist from API 23 upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> lackedPermission = new ArrayList<String>();
        if (!(mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 需要的权限都已经有了，无需申请
        if (lackedPermission.size() == 0) {
            return;
        }

        String[] requestPermissions = new String[lackedPermission.size()];
        lackedPermission.toArray(requestPermissions);
        // The request is asynchronous. The user's answer goes to the activity under request code
        // 1024, and init returns without waiting for it.
        mActivity.requestPermissions(requestPermissions, 1024);
    }
}
