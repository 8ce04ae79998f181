/*
 * Holds cloud-controlled ad settings keyed by a position string p, one map per setting, in a
 * lazily created singleton. The constructor loads any JSON config cached by CacheConfigUtil, and
 * loadConfig can later replace every map from a fresh CloudControllerConfig. Each getter reads one
 * map, converts seconds to milliseconds where it returns long, and falls back to a fixed default
 * when p has no entry.
 */
package com.vellarex.cyxbwsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vellarex.cyxbwsdk.bean.CloudControllerConfig;
import com.vellarex.cyxbwsdk.bean.PV;
import com.vellarex.cyxbwsdk.bean.PV2;
import com.vellarex.cyxbwsdk.bean.PV3;
import com.vellarex.cyxbwsdk.sharedpreference.CacheConfigUtil;

import java.util.HashMap;
import java.util.List;

public class CloudControllerConfigManager {

    private HashMap<String, Integer> midOnOffSwitches = new HashMap<>();
    private HashMap<String, Integer> waitTimes = new HashMap<>();
    private HashMap<String, Integer> expireTimes = new HashMap<>();
    private HashMap<String, Integer> sdkTimeouts = new HashMap<>();
    private HashMap<String, Integer> reloadTimes = new HashMap<>();
    private HashMap<String, Integer> intervalMaxes = new HashMap<>();
    private HashMap<String, Integer> intervalMins = new HashMap<>();
    private HashMap<String, Integer> limitMaxes = new HashMap<>();
    private HashMap<String, Integer> limitMins = new HashMap<>();
    private HashMap<String, Integer> limitCounts = new HashMap<>();
    private HashMap<String, Integer> videoWaitTimes = new HashMap<>();
    private HashMap<String, Integer> preloadVideoExpires = new HashMap<>();

    /**
     * Set by the first loadConfig call and never cleared; only isMidOn reads it.
     */
    private boolean loaded;
    private CloudControllerConfigManager() {
        // Without a cached config the maps stay empty and loaded stays false, so every getter
        // returns its default and isMidOn returns true.
        if (hasCachedConfig()) {
            CloudControllerConfig cachedConfig = new Gson().fromJson(CacheConfigUtil.getCloudControlCfg(), CloudControllerConfig.class);
            loadConfig(cachedConfig);
        }
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so the instance, and
     * the cache read in its constructor, are created lazily and once.
     */
    private static class SingletonHolder {
        private static CloudControllerConfigManager instance = new CloudControllerConfigManager();
    }

    public static CloudControllerConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasCachedConfig() {
        return !TextUtils.isEmpty(CacheConfigUtil.getCloudControlCfg())
                ;
    }

    /**
     * Each map is cleared before it is refilled, so a setting missing from the new config falls
     * back to its default rather than keeping an old value. If a list repeats a p, the last entry
     * wins. A null config throws NullPointerException.
     */
    public void loadConfig(CloudControllerConfig config) {
        midOnOffSwitches.clear();
        List<PV> midOnOffList = config.mid_onoff;
        if (midOnOffList != null) {
            for (PV pv: midOnOffList) {
                midOnOffSwitches.put(pv.p, pv.v);
            }
        }

        waitTimes.clear();
        List<PV> waitTimeList = config.wait_time;
        if (waitTimeList != null) {
            for (PV pv: waitTimeList) {
                waitTimes.put(pv.p, pv.v);
            }
        }

        videoWaitTimes.clear();
        List<PV> videoWaitTimeList = config.video_wait_time;
        if (videoWaitTimeList != null) {
            for (PV pv: videoWaitTimeList) {
                videoWaitTimes.put(pv.p, pv.v);
            }
        }

        preloadVideoExpires.clear();
        List<PV> preloadVideoExpireList = config.preload_video_expire;
        if (preloadVideoExpireList != null) {
            for (PV pv: preloadVideoExpireList) {
                preloadVideoExpires.put(pv.p, pv.v);
            }
        }

        expireTimes.clear();
        List<PV> expireTimeList = config.expire_time;
        if (expireTimeList != null) {
            for (PV pv: expireTimeList) {
                expireTimes.put(pv.p, pv.v);
            }
        }

        sdkTimeouts.clear();
        List<PV> sdkTimeoutList = config.sdk_timeout;
        if (sdkTimeoutList != null) {
            for (PV pv: sdkTimeoutList) {
                sdkTimeouts.put(pv.p, pv.v);
            }
        }

        intervalMaxes.clear();
        intervalMins.clear();
        List<PV2> intervalList = config.interval;
        if (intervalList != null) {
            for (PV2 pv: intervalList) {
                // One interval entry fills both maps, so max and min for the same p always come
                // from the same item.
                intervalMaxes.put(pv.p, pv.v.mr);
                intervalMins.put(pv.p, pv.v.mi);
            }
        }

        limitMaxes.clear();
        limitMins.clear();
        limitCounts.clear();
        List<PV3> limitList = config.limit;
        if (limitList != null) {
            for (PV3 pv: limitList) {
                limitMaxes.put(pv.p, pv.v.mr);
                limitMins.put(pv.p, pv.v.mi);
                limitCounts.put(pv.p, pv.v.mc);
            }
        }

        reloadTimes.clear();
        List<PV> reloadList = config.reload;
        if (reloadList != null) {
            for (PV pv: reloadList) {
                reloadTimes.put(pv.p, pv.v);
            }
        }
        loaded = true;
    }

    /**
     * Before any config is loaded every position counts as on. Once loaded, a position is on only
     * if its entry is exactly 1, and an absent position counts as off.
     */
    public boolean isMidOn(String p) {
        if (!loaded) {
            return true;
        }
        Integer v = midOnOffSwitches.get(p);
        if (v == null) {
            return false;
        }
        return (v == 1);
    }

    /**
     * Returns the raw configured number without the millisecond conversion the long getters apply;
     * the default is 3.
     */
    public int getWaitTime(String p) {
        Integer time = waitTimes.get(p);
        return time == null ? 3 : time;
    }

    public int getVideoWaitTime(String p) {
        Integer time = videoWaitTimes.get(p);
        return time == null ? 3 : time;
    }
    public long getExpireTime(String p) {
        Integer time = expireTimes.get(p);
        // The 1L factor makes the product long, so 3000000 s gives 3000000000 ms instead of
        // overflowing int. With no entry this returns Long.MAX_VALUE.
        return time == null ? Long.MAX_VALUE : 1L * time * 1000;
    }
    public long getDefaultExpireTime(String p) {
        Integer time = expireTimes.get(p);
        // Reads the same map as getExpireTime but defaults to 30 minutes, which is 1800000 ms.
        return time == null ? 30 * 60 * 1000 : 1L * time * 1000;
    }

    public long getIntervalMax(String p) {
        Integer time = intervalMaxes.get(p);
        return time == null ? 0 : 1L * time * 1000;
    }

    public long getSdkTimeout(String p) {
        Integer time = sdkTimeouts.get(p);
        return time == null ? 3000L : 1L * time * 1000;
    }

    public long getPreloadVideoExpire(String p) {
        Integer time = preloadVideoExpires.get(p);
        return time == null ? 10 * 1000L : 1L * time * 1000;
    }
    /**
     * Reads the same preloadVideoExpires map as getPreloadVideoExpire, so one configured value
     * serves both. Only the defaults differ: 3000 ms here against 10000 ms there.
     */
    public long getPreloadVideoTimeout(String p) {
        Integer time = preloadVideoExpires.get(p);
        return time == null ? 3000L : 1L * time * 1000;
    }

    public long getIntervalMin(String p) {
        Integer time = intervalMins.get(p);
        return time == null ? 0 : 1L * time * 1000;
    }

    /**
     * The limit getters default to Integer.MAX_VALUE and return plain counts with no unit
     * conversion.
     */
    public int getLimitMax(String p) {
        Integer v = limitMaxes.get(p);
        return v == null ? Integer.MAX_VALUE : v;
    }

    public int getLimitMin(String p) {
        Integer v = limitMins.get(p);
        return v == null ? Integer.MAX_VALUE : v;
    }

    public int getLimitCount(String p) {
        Integer v = limitCounts.get(p);
        return v == null ? Integer.MAX_VALUE : v;
    }

}
