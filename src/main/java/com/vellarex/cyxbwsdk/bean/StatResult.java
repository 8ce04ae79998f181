package com.vellarex.cyxbwsdk.bean;

/**
 * 统计上报的应答，SDK 不读取其内容
 */
public class StatResult {
}
