/*
 * Created by reflection; it reports results through callback, where VideoAD does its cache
 * bookkeeping, and ad events go straight to the listener.
 */
package com.vellarex.cyxbwsdk.base.video;

import android.app.Activity;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.IADLoaderCallback;

public interface IVideoADLoader {
    void loadVideoAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback, IVideoADListenerWithAD videoADListener);
}
