/*
 * ADSourceLoader walks data in list order; a null or empty list ends in onNoAD.
 */
package com.vellarex.cyxbwsdk.bean;

import java.util.List;

/**
 * MID 的广告源，按优先级排列
 */
public class ADConfigResult {
    public List<SdkSource> data;
}
