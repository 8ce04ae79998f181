package com.vellarex.cyxbwsdk.bytedance.video;

/** 头条的这种广告不在本构建中，不是加载器 */
public class ByteDanceFullScreenVideoADLoader2 {
}
