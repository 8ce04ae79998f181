/*
 * Implemented by classes that ADSourceLoader creates by reflection, so they need an accessible
 * no-argument constructor.
 */
package com.vellarex.cyxbwsdk.base.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;

public interface IBannerADLoader {
    void loadBannerAD(Activity activity, ViewGroup container, ADSlot adSlot, BannerListener listener);
}
