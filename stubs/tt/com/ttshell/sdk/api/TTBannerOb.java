package com.ttshell.sdk.api;

import android.view.View;

/**
 * Stand-in for the TT ad SDK (not in this build): a banner ad, one solid coloured view that
 * reports its show and clicks.
 */
public class TTBannerOb {
    private final View view;

    TTBannerOb(View view) {
        this.view = view;
    }

    public interface BannerInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(final BannerInteractionListener listener) {
        TTObNative.watch(view, () -> listener.onObShow(view, TTSplashOb.INTERACTION_TYPE_BROWSER),
                v -> listener.onObClicked(v, TTSplashOb.INTERACTION_TYPE_BROWSER));
    }
}
