/*
 * Adds the early onADLoaded signal; VideoAD's implementation only logs it.
 */
package com.vellarex.cyxbwsdk.base;

public interface IVideoADLoaderCallback extends IADLoaderCallback {
    /**
     * 广告数据已返回，视频可能还未缓存
     */
    void onADLoaded();
}
