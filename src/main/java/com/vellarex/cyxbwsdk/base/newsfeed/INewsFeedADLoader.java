/*
 * Created by reflection through ADSourceLoader, so it needs an accessible no-argument constructor.
 */
package com.vellarex.cyxbwsdk.base.newsfeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;

public interface INewsFeedADLoader {
    void loadNewsFeedAD(Activity activity, ViewGroup container, ADSlot adSlot, NewsFeedADListener listener);
}
