/*
 * Banner events from a loader; BannerAD itself calls only onNoAD.
 */
package com.vellarex.cyxbwsdk.base.banner;

import com.vellarex.cyxbwsdk.base.util.ADError;

public interface BannerListener {
    void onADDismissed();

    void onNoAD(ADError error);

    void onADPresent();

    void onADClicked();
}
