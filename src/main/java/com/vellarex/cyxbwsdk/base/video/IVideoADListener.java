package com.vellarex.cyxbwsdk.base.video;

/**
 * 游戏使用的激励视频回调
 */
public interface IVideoADListener extends IVideoADListenerWithAD {
}
