/*
 * Created by reflection through ADSourceLoader, so it needs an accessible no-argument constructor.
 */
package com.vellarex.cyxbwsdk.base.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;

public interface ISplashADLoader {
    void loadSplashAD(Activity activity, ViewGroup container, ADSlot adSlot, SplashADListener listener);
}
