/*
 * Loads a banner by asking ADSourceLoader for a banner loader with portrait off and handing it the
 * activity, container, slot and listener. When no source fits, the error goes straight to the
 * listener's onNoAD.
 */
package com.vellarex.cyxbwsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.banner.BannerListener;
import com.vellarex.cyxbwsdk.base.banner.IBannerADLoader;
import com.vellarex.cyxbwsdk.base.util.ADError;

/**
 * 横幅广告
 */
public class BannerAD {
    public void loadBannerAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final BannerListener listener) {
        ADSourceLoader.load(adSlot, IBannerADLoader.class, false, new ADSourceLoader.Callback<IBannerADLoader>() {
            @Override
            public void onLoader(IBannerADLoader loader) {
                // Runs on the main thread with the slot already holding the chosen source.
                loader.loadBannerAD(activity, container, adSlot, listener);
            }

            @Override
            public void onNoAD(ADError error) {
                listener.onNoAD(error);
            }
        });
    }
}
