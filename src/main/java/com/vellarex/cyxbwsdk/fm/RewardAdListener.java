/*
 * Callbacks the player page raises during playback; ApiRewardVideoAD forwards them to the generic
 * video listener.
 */
package com.vellarex.cyxbwsdk.fm;

/**
 * 播放页 FmMediaPlayerActivity 的回调
 */
public interface RewardAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onReward(boolean rewardVerify, int rewardAmount, String rewardName);

    void onVideoError();
}
