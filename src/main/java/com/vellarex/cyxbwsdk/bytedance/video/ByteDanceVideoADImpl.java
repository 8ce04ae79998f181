/*
 * Wraps a loaded ByteDance rewarded-video object as an IVideoAD. The setters store an activity,
 * slot, loader callback and listener ahead of time. showVideoAD then attaches an interaction
 * listener that forwards show, bar click, close, completion and reward verification to the stored
 * video listener, and starts playback.
 */
package com.vellarex.cyxbwsdk.bytedance.video;

import android.app.Activity;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IADLoaderCallback;
import com.vellarex.cyxbwsdk.base.video.IVideoAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADListenerWithAD;
import com.ttshell.sdk.api.TTRewardVideoOb;

/**
 * 头条激励视频，展示时把头条的回调转给监听
 */
public class ByteDanceVideoADImpl implements IVideoAD {
    private TTRewardVideoOb mTTRewardVideoOb;
    private Activity activity;
    private ADSlot obSlot;
    private IADLoaderCallback callback;
    private IVideoADListenerWithAD videoADListener;

    public ByteDanceVideoADImpl(TTRewardVideoOb ttRewardVideoOb) {
        mTTRewardVideoOb = ttRewardVideoOb;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setObSlot(ADSlot obSlot) {
        this.obSlot = obSlot;
    }

    public void setCallback(IADLoaderCallback callback) {
        this.callback = callback;
    }

    /**
     * This must be set before showVideoAD, because every forwarded event calls this listener
     * directly.
     */
    public void setVideoADListener(IVideoADListenerWithAD videoADListener) {
        this.videoADListener = videoADListener;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // The listener is attached at show time, not at construction, so events go to whichever
        // video listener was set last before this call.
        mTTRewardVideoOb.setRewardObInteractionListener(new TTRewardVideoOb.RewardObInteractionListener() {
            @Override
            public void onObShow() {
                videoADListener.onAdShow();
            }

            @Override
            public void onObVideoBarClick() {
                videoADListener.onAdVideoBarClick();
            }

            @Override
            public void onObClose() {
                videoADListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                videoADListener.onVideoComplete();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // The verification flag, reward amount and reward name are passed on unchanged.
                videoADListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            }
        });
        // An activity passed in takes precedence; if it is null, the one saved with setActivity is
        // used instead.
        mTTRewardVideoOb.showRewardVideoOb(activity != null ? activity : this.activity);
    }
}
