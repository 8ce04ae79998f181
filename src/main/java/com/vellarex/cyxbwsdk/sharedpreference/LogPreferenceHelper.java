/*
 * Reads two debug flags from a private preferences file; each is false when it has never been set.
 */
package com.vellarex.cyxbwsdk.sharedpreference;

import android.content.Context;

/**
 * 调试开关: 使用 UAT 或测试服务器
 */
public class LogPreferenceHelper {
    /**
     * The file and key names are public, so other code can write the same entries that these
     * getters read.
     */
    public static final String PREF_NAME = "cyxbwsdk_log";
    public static final String KEY_UAT_SERVER = "uat_server";
    public static final String KEY_DEBUG_SERVER = "debug_server";

    public static boolean isUatServer(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_UAT_SERVER, false);
    }

    public static boolean isDebugServer(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DEBUG_SERVER, false);
    }
}
