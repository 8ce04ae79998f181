/*
 * Reads the package name that a loaded rewarded-video ad carries in its media extra info, logs it
 * together with the ad it belongs to, and returns it as text or null.
 */
package com.vellarex.cyxbwsdk.bytedance;

import android.content.Context;

import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.base.video.IVideoAD;
import com.ttshell.sdk.api.TTRewardVideoOb;

import java.util.Map;

public class ByteDanceGetPkgUtil {
    private static final String TAG = "ByteDanceGetPkgUtil";

    /**
     * 下载类广告要下载的应用包名，没有时为 null
     */
    public static String getPackageName(Context context, TTRewardVideoOb ob, IVideoAD videoAD) {
        Map<String, Object> info = ob.getMediaExtraInfo();
        // A missing map and a missing "package_name" entry both end as null; any other value is
        // turned into a string with toString.
        Object packageName = info == null ? null : info.get("package_name");
        LogUtil.d(TAG, "download package " + packageName + " of " + videoAD);
        return packageName == null ? null : packageName.toString();
    }
}
