package com.ttshell.sdk.api;

import android.view.View;

/**
 * Stand-in for the TT ad SDK (not in this build): a splash ad, one solid coloured view that
 * reports its show, clicks, and its end after DISPLAY_MILLIS.
 */
public class TTSplashOb {
    public static final long DISPLAY_MILLIS = 3000;
    public static final int INTERACTION_TYPE_BROWSER = 2;
    private final View view;

    TTSplashOb(View view) {
        this.view = view;
    }

    public interface SplashInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);

        void onObTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final SplashInteractionListener listener) {
        TTObNative.watch(view, () -> {
            listener.onObShow(view, INTERACTION_TYPE_BROWSER);
            TTObNative.postDelayed(listener::onObTimeOver, DISPLAY_MILLIS);
        }, v -> listener.onObClicked(v, INTERACTION_TYPE_BROWSER));
    }
}
