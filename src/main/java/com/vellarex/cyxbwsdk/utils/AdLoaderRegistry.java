/*
 * Maps numeric ad source ids to the fully qualified class names of their loaders, filling the
 * tables once in a static initializer when the class is first used. Each registered id is appended
 * to sourceIds and given a default loader name, and a few splash ids also get a portrait loader
 * name. A reverse map from default loader name back to id is then derived from idToLoaderName.
 * isValid combines the id list with the key format to decide whether a configured source can be
 * served.
 */
package com.vellarex.cyxbwsdk.utils;

import android.text.TextUtils;

import com.vellarex.cyxbwsdk.bean.SdkSource;
import com.vellarex.cyxbwsdk.bytedance.banner.ByteDanceBannerADLoader;
import com.vellarex.cyxbwsdk.bytedance.banner.ByteDanceExpressBannerADLoader;
import com.vellarex.cyxbwsdk.bytedance.feed.ByteDanceFeedVideoADLoader;
import com.vellarex.cyxbwsdk.bytedance.interstitial.ByteDanceExpressInterstitialADLoader;
import com.vellarex.cyxbwsdk.bytedance.interstitial.ByteDanceFullScreenVideoADLoader;
import com.vellarex.cyxbwsdk.bytedance.interstitial.ByteDanceInterstitialADLoader;
import com.vellarex.cyxbwsdk.bytedance.newsfeed.ByteDanceNewsFeedADLoader;
import com.vellarex.cyxbwsdk.bytedance.splash.ByteDancePortraitSplashADLoader;
import com.vellarex.cyxbwsdk.bytedance.splash.ByteDanceSplashADLoader;
import com.vellarex.cyxbwsdk.bytedance.splash.RealSplashADLoader;
import com.vellarex.cyxbwsdk.bytedance.video.ByteDanceFullScreenVideoADLoader2;
import com.vellarex.cyxbwsdk.bytedance.video.ByteDanceVideoADLoader;
import com.vellarex.cyxbwsdk.loader.PortraitSplashADLoader;
import com.vellarex.cyxbwsdk.loader.PortraitSplashADLoader2;
import com.vellarex.cyxbwsdk.loader.SplashADLoader;
import com.vellarex.cyxbwsdk.tencent.banner.TencentBannerADLoader;
import com.vellarex.cyxbwsdk.tencent.banner.TencentBannerUnifiedADLoader;
import com.vellarex.cyxbwsdk.tencent.banner.TencentBannerUnifiedADLoader2;
import com.vellarex.cyxbwsdk.tencent.interstitial.TencentInterstitialADLoader;
import com.vellarex.cyxbwsdk.tencent.interstitial.TencentInterstitialUnifiedADLoader;
import com.vellarex.cyxbwsdk.tencent.interstitial.TencentInterstitialUnifiedADLoader2;
import com.vellarex.cyxbwsdk.tencent.newsfeed.TencentNewsFeedADLoader;
import com.vellarex.cyxbwsdk.tencent.newsfeed.TencentNewsFeedADLoader2;
import com.vellarex.cyxbwsdk.tencent.splash.TencentNativeUnifiedADLoader;
import com.vellarex.cyxbwsdk.tencent.splash.TencentPortraitSplashADLoader;
import com.vellarex.cyxbwsdk.tencent.video.TencentVideoADLoader;
import com.vellarex.cyxbwsdk.tencent.video.TencentVideoUnifiedADLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdLoaderRegistry {
    /**
     * Ids in registration order, which is not numeric order. Each id added below also gets an
     * idToLoaderName entry, so a registered id always finds a loader name.
     */
    public static ArrayList<Integer> sourceIds = new ArrayList<>();
    public static Map<Integer, String> idToLoaderName = new HashMap<>();
    /**
     * Only ids 7, 20, 87 and 28 have a portrait entry, so a lookup for any other id returns null
     * here.
     */
    public static Map<Integer, String> idToPortraitLoaderName = new HashMap<>();
    /**
     * Built only from idToLoaderName, so portrait-only class names such as
     * ByteDancePortraitSplashADLoader have no reverse entry.
     */
    public static Map<String, Integer> loaderNameToId = new HashMap<>();

    static {
        sourceIds.add(3);
        idToLoaderName.put(3, ByteDanceSplashADLoader.class.getName());

        sourceIds.add(5);
        idToLoaderName.put(5, ByteDanceVideoADLoader.class.getName());

        sourceIds.add(7);
        idToLoaderName.put(7, RealSplashADLoader.class.getName());
        idToPortraitLoaderName.put(7, ByteDancePortraitSplashADLoader.class.getName());

        sourceIds.add(20);
        // SplashADLoader is shared by ids 20 and 87, which differ only in their portrait loader.
        idToLoaderName.put(20, SplashADLoader.class.getName());
        idToPortraitLoaderName.put(20, PortraitSplashADLoader.class.getName());

        sourceIds.add(87);
        idToLoaderName.put(87, SplashADLoader.class.getName());
        idToPortraitLoaderName.put(87, PortraitSplashADLoader2.class.getName());

        sourceIds.add(26);
        idToLoaderName.put(26, TencentVideoADLoader.class.getName());


        sourceIds.add(24);
        idToLoaderName.put(24, TencentInterstitialADLoader.class.getName());

        sourceIds.add(25);
        idToLoaderName.put(25, TencentBannerADLoader.class.getName());

        sourceIds.add(23);
        idToLoaderName.put(23, ByteDanceBannerADLoader.class.getName());

        sourceIds.add(29);
        idToLoaderName.put(29, ByteDanceInterstitialADLoader.class.getName());

        sourceIds.add(28);
        idToLoaderName.put(28, TencentPortraitSplashADLoader.class.getName());
        // Id 28 names the same class in both maps, so orientation makes no difference for it.
        idToPortraitLoaderName.put(28, TencentPortraitSplashADLoader.class.getName());


        sourceIds.add(49);
        idToLoaderName.put(49, com.vellarex.cyxbwsdk.loader.Source49ADLoader.class.getName());


        sourceIds.add(50);
        idToLoaderName.put(50, com.vellarex.cyxbwsdk.loader.Source50ADLoader.class.getName());

        sourceIds.add(58);
        idToLoaderName.put(58, TencentBannerUnifiedADLoader.class.getName());

        sourceIds.add(57);
        idToLoaderName.put(57, TencentNativeUnifiedADLoader.class.getName());

        sourceIds.add(59);
        idToLoaderName.put(59, TencentInterstitialUnifiedADLoader.class.getName());

        sourceIds.add(67);
        idToLoaderName.put(67, TencentBannerUnifiedADLoader2.class.getName());

        sourceIds.add(68);
        idToLoaderName.put(68, TencentInterstitialUnifiedADLoader2.class.getName());

        sourceIds.add(97);
        idToLoaderName.put(97, TencentVideoUnifiedADLoader.class.getName());

        sourceIds.add(74);
        idToLoaderName.put(74, ByteDanceFullScreenVideoADLoader.class.getName());

        sourceIds.add(75);
        idToLoaderName.put(75, ByteDanceFeedVideoADLoader.class.getName());

        sourceIds.add(89);
        idToLoaderName.put(89, ByteDanceFullScreenVideoADLoader2.class.getName());

        sourceIds.add(84);
        idToLoaderName.put(84, ByteDanceExpressInterstitialADLoader.class.getName());

        sourceIds.add(83);
        idToLoaderName.put(83, ByteDanceExpressBannerADLoader.class.getName());

        sourceIds.add(91);
        idToLoaderName.put(91, com.vellarex.cyxbwsdk.fm.Source91ADLoader.class.getName());

        sourceIds.add(102);
        idToLoaderName.put(102, ByteDanceNewsFeedADLoader.class.getName());

        sourceIds.add(103);
        idToLoaderName.put(103, TencentNewsFeedADLoader.class.getName());

        sourceIds.add(106);
        idToLoaderName.put(106, TencentNewsFeedADLoader2.class.getName());
        // reverse lookup: loader class name -> source id
        for (Map.Entry<Integer, String> entry: idToLoaderName.entrySet()) {
            loaderNameToId.put(entry.getValue(), entry.getKey());
        }
    }


    /**
     * A source passes only if its sid is registered, its key is non-empty, and the key splits on
     * the literal delimiter ||| into at least one part. String.split drops trailing empty strings,
     * so a key of exactly ||| yields zero parts and fails, while a|||b yields two parts and
     * passes. A key with no delimiter yields one part and passes. A null key is caught by
     * TextUtils.isEmpty, but a null sdkSource throws NullPointerException.
     */
    public static boolean isValid(SdkSource sdkSource) {
        return sourceIds.contains(sdkSource.sid) && !TextUtils.isEmpty(sdkSource.key)
                && sdkSource.key.split("\\|\\|\\|").length != 0;
    }
}
