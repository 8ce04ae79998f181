/*
 * Holds a single shared instance, created when the class loads and returned by getInstance.
 */
package com.vellarex.cyxbwsdk.utils;

/**
 * 注入广告网页的 JS 对象(jsFunction)
 */
public class JSFunction {
    private static final JSFunction instance = new JSFunction();

    public static JSFunction getInstance() {
        return instance;
    }
}
