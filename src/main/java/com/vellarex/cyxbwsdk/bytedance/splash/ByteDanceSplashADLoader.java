/*
 * Loads a ByteDance splash ad and lays its view over the given container at full size. Clicks and
 * shows are forwarded to the listener. When the SDK reports that the time is over, the splash view
 * is removed from the container and the listener is told the ad was dismissed. A load error goes
 * to onNoAD, and then no view is added.
 */
package com.vellarex.cyxbwsdk.bytedance.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.splash.ISplashADLoader;
import com.vellarex.cyxbwsdk.base.splash.SplashADListener;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.bytedance.ByteDanceADManager;
import com.vellarex.cyxbwsdk.bytedance.util.AdSlotConvert;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTSplashOb;

/**
 * 头条闪屏(源 3)，广告视图铺满容器，结束后移除
 */
public class ByteDanceSplashADLoader implements ISplashADLoader {
    @Override
    public void loadSplashAD(Activity activity, final ViewGroup container, ADSlot adSlot, final SplashADListener listener) {
        TTObNative ttObNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createObNative(activity);
        ttObNative.loadSplashOb(AdSlotConvert.convert(adSlot), new TTObNative.SplashObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onNoAD(new ADError(message));
            }

            @Override
            public void onSplashObLoad(TTSplashOb ob) {
                // The view is kept in a final local so that the time-over callback removes exactly
                // this view and leaves the container's other children alone.
                final View splashView = ob.getSplashView();
                ob.setSplashInteractionListener(new TTSplashOb.SplashInteractionListener() {
                    @Override
                    public void onObClicked(View view, int type) {
                        listener.onADClicked();
                    }

                    @Override
                    public void onObShow(View view, int type) {
                        listener.onADPresent();
                    }

                    @Override
                    public void onObTimeOver() {
                        container.removeView(splashView);
                        listener.onADDismissed();
                    }
                });
                // Unlike the banner loader, this does not clear the container, so the splash is
                // placed on top of any existing children. The interaction listener is already
                // attached by the time the view is added.
                container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
