/*
 * Loads rewarded videos and keeps the cached ones in a static map keyed by MID until they are
 * shown. loadVideoAD marks a preload MID as loading and lets ADSourceLoader pick a video loader.
 * The callback clears that mark on failure and stores the ad when loadFinish reports it cached.
 * showVideoAD removes the ad from the map before playing it, so each cached ad plays once.
 */
package com.vellarex.cyxbwsdk;

import android.app.Activity;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IVideoADLoaderCallback;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.base.util.LogUtil;
import com.vellarex.cyxbwsdk.base.video.IVideoAD;
import com.vellarex.cyxbwsdk.base.video.IVideoADListener;
import com.vellarex.cyxbwsdk.base.video.IVideoADLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 激励视频。缓存好的广告按 MID 保存到展示为止。
 */
public class VideoAD {
    private static final String TAG = "VideoAD";
    /**
     * Static, so it is shared by every VideoAD instance; a newer cached ad for the same MID
     * replaces the older one.
     */
    private static final Map<String, IVideoAD> sCachedADs = new HashMap<>();
    // 正在预加载(缓存)的 MID；在线加载不记录
    private static final Set<String> sLoadingMids = new HashSet<>();

    public static boolean hasVideoAD(String mid) {
        return sCachedADs.containsKey(mid);
    }

    public static boolean isLoading(String mid) {
        return sLoadingMids.contains(mid);
    }

    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IVideoADListener listener) {
        final String mid = adSlot.getMid();
        if (!adSlot.isOnlineVideo()) {
            // Only preloads are marked, so isLoading stays false for online loads.
            sLoadingMids.add(mid);
        }
        final IVideoADLoaderCallback callback = new IVideoADLoaderCallback() {
            @Override
            public void onADLoaded() {
                LogUtil.d(TAG, "onADLoaded " + mid);
            }

            @Override
            public void loadFailed(String message) {
                sLoadingMids.remove(mid);
            }

            @Override
            public void loadFinish(IVideoAD ad, boolean cached) {
                // An online result is neither stored nor announced through onADCached.
                if (!cached) {
                    return;
                }
                sLoadingMids.remove(mid);
                sCachedADs.put(mid, ad);
                listener.onADCached();
            }
        };
        // Video sources are always resolved with portrait off.
        ADSourceLoader.load(adSlot, IVideoADLoader.class, false, new ADSourceLoader.Callback<IVideoADLoader>() {
            @Override
            public void onLoader(IVideoADLoader loader) {
                loader.loadVideoAD(activity, adSlot, callback, listener);
            }

            @Override
            public void onNoAD(ADError error) {
                // Clears the mark so a later preload of this MID can start.
                sLoadingMids.remove(mid);
                listener.onNoAD(error);
            }
        });
    }

    public void showVideoAD(String mid, Activity activity) {
        // An MID with nothing cached does nothing.
        IVideoAD ad = sCachedADs.remove(mid);
        if (ad != null) {
            ad.showVideoAD(activity);
        }
    }

    /**
     * spotId is only logged.
     */
    public void showVideoAD(String mid, int spotId, Activity activity) {
        LogUtil.d(TAG, "showVideoAD " + mid + " spotId " + spotId);
        showVideoAD(mid, activity);
    }
}
