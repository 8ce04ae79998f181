/*
 * Loads a splash ad. It reads the current orientation so ADSourceLoader can pick a source's
 * portrait loader in portrait mode, then passes the container and listener to the chosen loader.
 * When no source fits, the listener's onNoAD gets the error.
 */
package com.vellarex.cyxbwsdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.splash.ISplashADLoader;
import com.vellarex.cyxbwsdk.base.splash.SplashADListener;
import com.vellarex.cyxbwsdk.base.util.ADError;

/**
 * 闪屏广告
 */
public class SplashAD {
    public void loadSplashAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final SplashADListener listener) {
        // 竖屏时优先用源的竖屏加载器
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // With portrait true, a source that has no portrait entry still falls back to its default
        // loader class.
        ADSourceLoader.load(adSlot, ISplashADLoader.class, portrait, new ADSourceLoader.Callback<ISplashADLoader>() {
            @Override
            public void onLoader(ISplashADLoader loader) {
                loader.loadSplashAD(activity, container, adSlot, listener);
            }

            @Override
            public void onNoAD(ADError error) {
                listener.onNoAD(error);
            }
        });
    }
}
