package com.vellarex.cyxbwsdk.bean;

/**
 * 开关接口的应答，SDK 不读取其内容
 */
public class Switch {
}
