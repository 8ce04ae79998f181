/*
 * Wrapper whose data field holds the single ad parsed from the response.
 */
package com.vellarex.cyxbwsdk.bean;

/**
 * 广告服务器直接返回的广告(源 91)
 */
public class ApiOutResult {
    public ApiResult data;
}
