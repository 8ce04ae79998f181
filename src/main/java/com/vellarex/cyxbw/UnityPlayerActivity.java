/*
 * Builds the game screen from two full-size layers: a loading image at the bottom and an empty ad
 * layer stacked on top of it. It then passes the ad layer to ADInterface.init, so ads are drawn
 * above the game. hideSplash later removes the loading image.
 */
package com.vellarex.cyxbw;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellarex.cyxbw.sdk.ADInterface;

/**
 * 游戏入口。广告层铺满屏幕(游戏画面由 Unity 绘制，不在本构建中)，启动时先显示加载图。
 */
public class UnityPlayerActivity extends Activity {
    private FrameLayout mRootLayout;
    private ImageView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootLayout = new FrameLayout(this);
        mSplashView = new ImageView(this);
        mSplashView.setImageResource(R.drawable.unity_loading);
        mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loading image is added first so it sits under the ad layer, because a FrameLayout
        // draws later children on top.
        mRootLayout.addView(mSplashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout adLayout = new FrameLayout(this);
        mRootLayout.addView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootLayout);
        // ADInterface.init receives the ad layer only after the layer is already part of the
        // content view.
        ADInterface.init(this, adLayout);
    }

    /**
     * 移除加载图
     */
    public void hideSplash() {
        // After the first removal the field is null, so later calls do nothing.
        if (mSplashView != null) {
            mRootLayout.removeView(mSplashView);
            mSplashView = null;
        }
    }
}
