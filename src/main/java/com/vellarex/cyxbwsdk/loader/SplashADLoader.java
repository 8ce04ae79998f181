package com.vellarex.cyxbwsdk.loader;

/** 这个广告源的 SDK 不在本构建中，不是加载器 */
public class SplashADLoader {
}
