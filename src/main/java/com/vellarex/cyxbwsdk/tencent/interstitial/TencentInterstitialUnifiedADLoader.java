package com.vellarex.cyxbwsdk.tencent.interstitial;

/** 广点通 SDK 不在本构建中，不是加载器 */
public class TencentInterstitialUnifiedADLoader {
}
