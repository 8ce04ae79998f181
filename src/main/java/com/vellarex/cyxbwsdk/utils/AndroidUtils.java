/*
 * Finds the current Application by calling ActivityThread.currentApplication through reflection.
 */
package com.vellarex.cyxbwsdk.utils;

import android.content.Context;

public class AndroidUtils {
    /**
     * 当前进程的 Application，SDK 不需要单独初始化
     */
    public static Context getApplicationContext() {
        // Any reflection failure is printed, and null is returned.
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
