/*
 * Connects a server-supplied rewarded video to the player page. Showing the ad stores this object
 * in the static rewardAdListener, sets the player's source flag from the response format and
 * launches the page. The page then calls the RewardAdListener methods here, and they forward to
 * the video listener given at construction. Video errors are the exception: they are only logged.
 */
package com.vellarex.cyxbwsdk.fm;

import android.app.Activity;

import com.vellarex.cyxbwsdk.activity.FmMediaPlayerActivity;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.base.video.IVideoAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADListenerWithAD;
import com.vellarex.cyxbwsdk.bean.ApiResult;

/**
 * 源 91 的激励视频，在 FmMediaPlayerActivity 中播放，播放页的回调转给监听
 */
public class ApiRewardVideoAD implements IVideoAD, RewardAdListener {
    public static volatile boolean isVideoShowing = false;
    /**
     * This is a static slot read by the player page. Each show overwrites it, so only the most
     * recently shown ad receives the callbacks.
     */
    public static RewardAdListener rewardAdListener;

    private final ApiResult apiResult;
    private final IVideoADListenerWithAD videoADListener;

    public ApiRewardVideoAD(ApiResult apiResult, IVideoADListenerWithAD videoADListener) {
        this.apiResult = apiResult;
        this.videoADListener = videoADListener;
    }

    @Override
    public void showVideoAD(Activity activity) {
        rewardAdListener = this;
        // 1: 旧格式(videoUrl)，2: 新格式(video)
        FmMediaPlayerActivity.adSource = apiResult.video != null ? 2 : 1;
        FmMediaPlayerActivity.launch(activity, apiResult);
    }

    @Override
    public void onAdShow() {
        videoADListener.onAdShow();
    }

    @Override
    public void onAdClick() {
        // A click on the player page maps to the generic listener's video-bar click.
        videoADListener.onAdVideoBarClick();
    }

    @Override
    public void onAdClose() {
        videoADListener.onAdClose();
    }

    @Override
    public void onVideoComplete() {
        videoADListener.onVideoComplete();
    }

    @Override
    public void onReward(boolean rewardVerify, int rewardAmount, String rewardName) {
        videoADListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
    }

    @Override
    public void onVideoError() {
        // Only logged with the ad's title; the video listener is not told about the error.
        LogUtil.e("api video error " + apiResult.title);
    }
}
