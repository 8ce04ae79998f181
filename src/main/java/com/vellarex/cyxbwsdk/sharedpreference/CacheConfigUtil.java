/*
 * Stores the last cloud-control JSON string in a private SharedPreferences file and reads it back,
 * returning an empty string when nothing has been saved.
 */
package com.vellarex.cyxbwsdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellarex.cyxbwsdk.utils.AndroidUtils;

/**
 * 缓存上次取得的云控配置(JSON)
 */
public class CacheConfigUtil {
    private static final String PREF_NAME = "cyxbwsdk_cache";
    private static final String KEY_CLOUD_CONTROL_CFG = "cloud_control_cfg";

    /**
     * Uses the application context found by reflection, so callers pass no Context.
     */
    private static SharedPreferences getPreferences() {
        return AndroidUtils.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getCloudControlCfg() {
        return getPreferences().getString(KEY_CLOUD_CONTROL_CFG, "");
    }

    public static void setCloudControlCfg(String json) {
        // apply writes to disk in the background, while getCloudControlCfg sees the new value at
        // once.
        getPreferences().edit().putString(KEY_CLOUD_CONTROL_CFG, json).apply();
    }
}
