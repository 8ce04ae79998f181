/*
 * Gates all SDK logging on one static switch that is off by default and applies to the whole
 * process. The Object overload tags each line with the caller's simple class name, for example a
 * call from VideoAD logs under VideoAD. e always uses the fixed tag.
 */
package com.vellarex.cyxbwsdk.base.util;

import android.util.Log;

/**
 * SDK 日志，只在打开时输出
 */
public class LogUtil {
    private static final String TAG = "cyxbwsdk";
    private static boolean sLogOn = false;

    public static void setLogOn(boolean logOn) {
        sLogOn = logOn;
    }

    public static boolean isLogOn() {
        return sLogOn;
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            Log.d(tag, msg);
        }
    }

    public static void d(Object obj, String msg) {
        d(obj.getClass().getSimpleName(), msg);
    }

    public static void e(String msg) {
        if (sLogOn) {
            Log.e(TAG, msg);
        }
    }
}
