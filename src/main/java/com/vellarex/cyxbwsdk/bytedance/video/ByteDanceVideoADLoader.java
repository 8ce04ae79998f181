/*
 * Loads one rewarded video through the ttshell SDK and reports the result to both an
 * IADLoaderCallback and a video listener. loadVideoAD creates a native loader and registers an
 * anonymous listener, whose callbacks decide the outcome. For preloaded (non-online) slots, a
 * main-thread timeout runnable races the SDK, and success is reported only when
 * onRewardVideoCached fires. For online slots there is no timer: the time from the request to
 * onRewardVideoObLoad is compared with the slot's wait time, and success is reported from
 * onRewardVideoObLoad itself. isTimeOut, mIsGetUrl and videoWaitTime live on the loader instance
 * and are shared by those callbacks.
 */
package com.vellarex.cyxbwsdk.bytedance.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IADLoaderCallback;
import com.vellarex.cyxbwsdk.base.IVideoADLoaderCallback;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.base.video.IVideoADListenerWithAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADLoader;
import com.vellarex.cyxbwsdk.bytedance.ByteDanceADManager;
import com.vellarex.cyxbwsdk.bytedance.ByteDanceGetPkgUtil;
import com.vellarex.cyxbwsdk.bytedance.util.AdSlotConvert;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTRewardVideoOb;

public class ByteDanceVideoADLoader implements IVideoADLoader {

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * calls loadVideoAD.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isTimeOut = false;
    private boolean mIsGetUrl;
    /**
     * In seconds: onRewardVideoObLoad multiplies it by 1000 before comparing it with elapsed
     * milliseconds.
     */
    private long videoWaitTime;

    @Override
    public void loadVideoAD(Activity activity, ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        videoWaitTime = adSlot.getVideoWaitTime();
        // Taken before the request is issued, so the online wait check measures the whole SDK
        // round trip.
        final long startTime = System.currentTimeMillis();
        String appId = adSlot.getAppId();
        String transaction = adSlot.getAppId();
        // Milliseconds handed to postDelayed; it is used only for non-online slots.
        long timeout = adSlot.getPreloadVideoTimeout();
        //加载超时处理
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                // After this runs, isTimeOut makes onError and onRewardVideoCached return silently,
                // so the load is reported only once.
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");
            }
        };
        // Online slots get no timer; their deadline is the videoWaitTime check in
        // onRewardVideoObLoad.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, timeout);
        }

        TTObNative ttObNative = ByteDanceADManager.getTTAdManager(activity, appId, transaction).createObNative(activity);

        LogUtil.e("激励视频 -- 加载头条视频");
        ttObNative.loadRewardVideoOb(AdSlotConvert.convert(adSlot), new TTObNative.RewardVideoObListener() {
            @Override
            public void onError(int code, String message) {
                if (isTimeOut) {
                    return;
                }
                if (LogUtil.isLogOn()) {
                    LogUtil.d(ByteDanceVideoADLoader.this, "激励视频 load onError " + code + " " + message);
                }
                // Cancelling the timer here keeps a later timeout from reporting a second failure
                // for the same load.
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError(message));
                callback.loadFailed(message);
            }

            // Kept on the listener because onRewardVideoCached receives no argument and loadFinish
            // builds the ad from this object; if the cache event came first it would still be null
            // and loadFinish would do nothing.
            private TTRewardVideoOb mTTRewardVideoOb;

            @Override
            public void onRewardVideoObLoad(TTRewardVideoOb ttRewardVideoOb) {

                long currentTimeMillis = System.currentTimeMillis();
                if (adSlot.isOnlineVideo()) {
                    // For example, videoWaitTime 3 with the load arriving after 3500 ms exceeds
                    // 3000 ms. Both videoADListener and callback hear of it as a failure.
                    if (currentTimeMillis - startTime > videoWaitTime * 1000) {
                        //在waittime时间内没获取到url的话
                        mIsGetUrl = false;
                        if (videoADListener != null) {
                            videoADListener.onNoAD(new ADError("在waittime时间内没获取到播放的url"));
                        }
                        callback.loadFailed("在waittime时间内没获取到播放的url");
                    } else {
                        mIsGetUrl = true;
                    }
                } else {
                    mIsGetUrl = true;
                }

                // mIsGetUrl is false here only for an online slot past its wait time, whose
                // failure was already reported above.
                if (!mIsGetUrl) {
                    return;
                }
                if (LogUtil.isLogOn()) {
                    LogUtil.e("激励视频 onRewardVideoObLoad " + ttRewardVideoOb.getClass().getName());
                }
                // Only callbacks that implement IVideoADLoaderCallback hear of the load, and for
                // preloads this happens before the video is cached.
                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) callback).onADLoaded();
                }

                mTTRewardVideoOb = ttRewardVideoOb;

                // 4: 下载类广告
                if (mTTRewardVideoOb.getInteractionType() == 4) {
                    // The package lookup gets its own ByteDanceVideoADImpl wrapping the same ad
                    // object, separate from the one later handed to callback.
                    ByteDanceGetPkgUtil.getPackageName(activity, mTTRewardVideoOb, new ByteDanceVideoADImpl(ttRewardVideoOb));
                }

                // Online slots are delivered as soon as the ad object arrives, with false as
                // loadFinish's second argument; preloads wait for onRewardVideoCached and pass
                // true.
                if (adSlot.isOnlineVideo()) {
                    ByteDanceVideoADImpl byteDanceVideoAD = new ByteDanceVideoADImpl(mTTRewardVideoOb);
                    byteDanceVideoAD.setActivity(activity);
                    byteDanceVideoAD.setObSlot(adSlot);
                    byteDanceVideoAD.setCallback(callback);
                    byteDanceVideoAD.setVideoADListener(videoADListener);
                    callback.loadFinish(byteDanceVideoAD, false);
                    videoADListener.onADLoaded(byteDanceVideoAD);
                }
            }

            @Override
            public void onRewardVideoCached() {
                if (LogUtil.isLogOn()) {
                    LogUtil.d(ByteDanceVideoADLoader.this, "激励视频 onRewardVideoCached");
                }
                // Online videos were already delivered in onRewardVideoObLoad. Finishing again
                // here would deliver them twice. A preload that timed out was already reported as
                // failed.
                if (adSlot.isOnlineVideo() || isTimeOut) {
                    return;
                }
                // The timer is cancelled only here, not in onRewardVideoObLoad, because a preload
                // counts as pending until its video is cached.
                mHandler.removeCallbacks(runnable);
                loadFinish();
            }

            // Configures the ad with the same activity, slot, callback and listener as the online
            // path, so both routes hand callers an identically set-up object.
            private void loadFinish() {
                if (callback != null && mTTRewardVideoOb != null) {
                    ByteDanceVideoADImpl byteDanceVideoAD = new ByteDanceVideoADImpl(mTTRewardVideoOb);
                    byteDanceVideoAD.setActivity(activity);
                    byteDanceVideoAD.setObSlot(adSlot);
                    byteDanceVideoAD.setCallback(callback);
                    byteDanceVideoAD.setVideoADListener(videoADListener);
                    callback.loadFinish(byteDanceVideoAD, true);
                    videoADListener.onADLoaded(byteDanceVideoAD);
                }
            }
        });
    }
}
