/*
 * Loads a feed ad by asking ADSourceLoader for a feed loader with portrait off and passing the
 * activity, container, slot and listener to it. When no source fits, the listener's onNoAD
 * receives the error directly.
 */
package com.vellarex.cyxbwsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.newsfeed.INewsFeedADLoader;
import com.vellarex.cyxbwsdk.base.newsfeed.NewsFeedADListener;
import com.vellarex.cyxbwsdk.base.util.ADError;

/**
 * 信息流广告
 */
public class NewsFeedAD {
    public void loadNewsFeedAD(final Activity activity, final ViewGroup container, final ADSlot adSlot, final NewsFeedADListener listener) {
        ADSourceLoader.load(adSlot, INewsFeedADLoader.class, false, new ADSourceLoader.Callback<INewsFeedADLoader>() {
            @Override
            public void onLoader(INewsFeedADLoader loader) {
                // The loader reports the loaded ad through the listener's onFeedADLoaded.
                loader.loadNewsFeedAD(activity, container, adSlot, listener);
            }

            @Override
            public void onNoAD(ADError error) {
                listener.onNoAD(error);
            }
        });
    }
}
