/*
 * VideoAD itself calls only onADCached, after storing a cached ad, and onNoAD; the loader fires
 * all other events.
 */
package com.vellarex.cyxbwsdk.base.video;

import com.vellarex.cyxbwsdk.base.util.ADError;

/**
 * 激励视频回调，onADLoaded 带回加载到的广告
 */
public interface IVideoADListenerWithAD {
    void onADLoaded(IVideoAD videoAD);

    void onADCached();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onNoAD(ADError error);
}
