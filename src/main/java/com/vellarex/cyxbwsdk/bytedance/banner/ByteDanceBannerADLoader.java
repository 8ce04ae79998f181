/*
 * Loads one banner through the ByteDance native SDK and shows it in the caller's container.
 * AdSlotConvert turns the slot into an SDK slot, and a load error reaches the listener as onNoAD.
 * A loaded banner first gets its click and show events forwarded to the listener, and then its
 * view replaces whatever the container held. The container is changed only inside the load
 * callback, so it is left untouched when loading fails.
 */
package com.vellarex.cyxbwsdk.bytedance.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.banner.BannerListener;
import com.vellarex.cyxbwsdk.base.banner.IBannerADLoader;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.bytedance.ByteDanceADManager;
import com.vellarex.cyxbwsdk.bytedance.util.AdSlotConvert;
import com.ttshell.sdk.api.TTBannerOb;
import com.ttshell.sdk.api.TTObNative;

/**
 * 头条横幅(源 23)，新的广告替换容器里旧的
 */
public class ByteDanceBannerADLoader implements IBannerADLoader {
    @Override
    public void loadBannerAD(Activity activity, final ViewGroup container, ADSlot adSlot, final BannerListener listener) {
        // The manager is fetched with the slot's app id for both id arguments, and each call
        // creates a fresh native loader from it.
        TTObNative ttObNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createObNative(activity);
        ttObNative.loadBannerOb(AdSlotConvert.convert(adSlot), new TTObNative.BannerObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onNoAD(new ADError(message));
            }

            @Override
            public void onBannerObLoad(TTBannerOb ob) {
                ob.setBannerInteractionListener(new TTBannerOb.BannerInteractionListener() {
                    @Override
                    public void onObClicked(View view, int type) {
                        listener.onADClicked();
                    }

                    @Override
                    public void onObShow(View view, int type) {
                        listener.onADPresent();
                    }
                });
                // Clearing first keeps one banner in the container, so a later load swaps the old
                // one out instead of stacking views. The banner fills the container in both
                // directions.
                container.removeAllViews();
                container.addView(ob.getBannerView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
