/*
 * Starts a Picasso image request for a URL, using the application context found by reflection.
 */
package com.vellarex.cyxbwsdk.utils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtils {
    public static RequestCreator load(String url) {
        return Picasso.with(AndroidUtils.getApplicationContext()).load(url);
    }
}
