/*
 * Keeps one TTObManager per process and reinitialises it only when asked for a different appId.
 * The method is synchronized, so concurrent callers cannot initialise twice. init receives the
 * application context, so the manager does not hold an activity. transaction is only logged.
 */
package com.vellarex.cyxbwsdk.bytedance;

import android.content.Context;

import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.ttshell.sdk.api.TTObManager;

/**
 * 头条 SDK 按 appId 初始化一次
 */
public class ByteDanceADManager {
    private static final String TAG = "ByteDanceADManager";
    private static TTObManager sTTObManager;

    public static synchronized TTObManager getTTAdManager(Context context, String appId, String transaction) {
        if (sTTObManager == null || !sTTObManager.getAppId().equals(appId)) {
            LogUtil.d(TAG, "init appId " + appId + " transaction " + transaction);
            sTTObManager = TTObManager.init(context.getApplicationContext(), appId);
        }
        return sTTObManager;
    }
}
