package com.vellarex.cyxbwsdk.bean;

/**
 * 广告源: sid 为源编号，key 为 "appId|||codeId"
 */
public class SdkSource {
    public int sid;
    public String key;
}
