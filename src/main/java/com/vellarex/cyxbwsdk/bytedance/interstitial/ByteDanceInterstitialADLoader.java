package com.vellarex.cyxbwsdk.bytedance.interstitial;

/** 头条的这种广告不在本构建中，不是加载器 */
public class ByteDanceInterstitialADLoader {
}
