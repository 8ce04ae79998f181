package com.ttshell.sdk.api;

import android.content.Context;

/**
 * Stand-in for the TT ad SDK (not in this build): the SDK's entry point for one app id.
 */
public class TTObManager {
    private final String appId;

    private TTObManager(String appId) {
        this.appId = appId;
    }

    public static TTObManager init(Context context, String appId) {
        return new TTObManager(appId);
    }

    public String getAppId() {
        return appId;
    }

    public TTObNative createObNative(Context context) {
        return new TTObNative(context);
    }
}
