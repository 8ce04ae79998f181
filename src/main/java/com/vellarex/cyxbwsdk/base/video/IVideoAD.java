/*
 * A video ready to play; VideoAD calls showVideoAD on it only after removing it from the cache.
 */
package com.vellarex.cyxbwsdk.base.video;

import android.app.Activity;

public interface IVideoAD {
    void showVideoAD(Activity activity);
}
