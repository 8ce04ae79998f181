package com.vellarex.cyxbw;

public class Const {
    /** 广告 SDK 的应用 ID 与 Key */
    public static final String adAppId = "10086";
    public static final String adAppKey = "cyxbw_ad_key";
    /** 游戏的应用 ID */
    public static final String APP_ID = "cyxbw";
}
