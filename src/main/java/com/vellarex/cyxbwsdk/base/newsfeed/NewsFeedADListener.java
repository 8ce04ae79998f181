/*
 * Feed events; NewsFeedAD itself only calls onNoAD, and the loader delivers the ad through
 * onFeedADLoaded.
 */
package com.vellarex.cyxbwsdk.base.newsfeed;

import android.view.View;

import com.vellarex.cyxbwsdk.base.util.ADError;

public interface NewsFeedADListener {
    void onNoAD(ADError error);

    void onFeedADLoaded(INewsFeedAD newsFeedAD);

    void onADCreativeClick(View view);

    void onADShow();
}
