/*
 * Holds the parameters of one ad request. Builder writes into a single ADSlot, and build returns
 * that same object rather than a copy. ADSourceLoader writes the chosen source in through
 * setSdkSource before handing the slot to a loader. The two timing getters look up per-MID values
 * from CloudControllerConfigManager on every call, so they follow the latest loaded config. Fields
 * without getters cannot be read from outside this class.
 */
package com.vellarex.cyxbwsdk.base;

import com.vellarex.cyxbwsdk.bean.SdkSource;
import com.vellarex.cyxbwsdk.utils.CloudControllerConfigManager;

/**
 * 一次广告请求的参数，由 Builder 创建。加载时 SDK 把选中的广告源放进来。
 */
public class ADSlot {
    private String appId;
    private String appKey;
    private String gameAppId;
    /**
     * Keys the cloud switch, the source request, the timing lookups and VideoAD's cache.
     */
    private String mid;
    private boolean showTick;
    private int imageWidth;
    private int imageHeight;
    private float expressWidth;
    private float expressHeight;
    private String gameUserId;
    private String userID;
    private int spotId;
    /**
     * When true, VideoAD does not mark the load as a preload.
     */
    private boolean onlineVideo;
    private boolean supportDeepLink;
    /**
     * Primitive fields keep Java defaults when their setter is never called; for example adCount
     * stays 0 and onlineVideo stays false.
     */
    private int adCount;
    private String rewardName;
    private int rewardAmount;
    private int orientation;
    private String mediaExtra;
    /**
     * Null until ADSourceLoader picks a source; holding one slot across requests keeps the last
     * choice.
     */
    private SdkSource sdkSource;

    public String getAppId() {
        return appId;
    }

    public String getMid() {
        return mid;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isOnlineVideo() {
        return onlineVideo;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public SdkSource getSdkSource() {
        return sdkSource;
    }

    public void setSdkSource(SdkSource sdkSource) {
        this.sdkSource = sdkSource;
    }

    /**
     * 在线视频等待播放地址的时间，单位秒
     */
    public long getVideoWaitTime() {
        // Looks up the value afresh on each call.
        return CloudControllerConfigManager.getInstance().getVideoWaitTime(mid);
    }

    /**
     * 预加载视频的超时，单位毫秒
     */
    public long getPreloadVideoTimeout() {
        // Like getVideoWaitTime, read from the current config each time.
        return CloudControllerConfigManager.getInstance().getPreloadVideoTimeout(mid);
    }

    public static class Builder {
        /**
         * A Builder fills only this one slot.
         */
        private ADSlot slot = new ADSlot();

        public Builder setAppId(String appId) {
            slot.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            slot.appKey = appKey;
            return this;
        }

        public Builder setGameAppId(String gameAppId) {
            slot.gameAppId = gameAppId;
            return this;
        }

        public Builder setMid(String mid) {
            slot.mid = mid;
            return this;
        }

        public Builder setShowTick(boolean showTick) {
            slot.showTick = showTick;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setExpressSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            slot.gameUserId = gameUserId;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setSpotId(int spotId) {
            slot.spotId = spotId;
            return this;
        }

        public Builder setOnlineVideo(boolean onlineVideo) {
            slot.onlineVideo = onlineVideo;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public ADSlot build() {
            // Later setter calls still change the slot that build already returned, and a second
            // build returns the same instance.
            return slot;
        }
    }
}
