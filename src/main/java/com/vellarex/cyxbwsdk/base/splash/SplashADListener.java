/*
 * Splash events; SplashAD itself calls only onNoAD, and the loader drives the countdown ticks and
 * dismissal.
 */
package com.vellarex.cyxbwsdk.base.splash;

import com.vellarex.cyxbwsdk.base.util.ADError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(ADError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
