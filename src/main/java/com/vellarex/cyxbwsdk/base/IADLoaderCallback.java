package com.vellarex.cyxbwsdk.base;

import com.vellarex.cyxbwsdk.base.video.IVideoAD;

/**
 * 加载器把结果交回 SDK
 */
public interface IADLoaderCallback {
    void loadFailed(String message);

    /**
     * @param cached true 时视频已缓存到本地，false 时为在线播放
     */
    void loadFinish(IVideoAD ad, boolean cached);
}
