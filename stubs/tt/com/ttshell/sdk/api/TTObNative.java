package com.ttshell.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TT ad SDK (not in this build). Each load answers on the main thread from the
 * slot alone: an empty code id fails, any other gets a plain ad made for that code id.
 */
public class TTObNative {
    public static final int ERROR_EMPTY_CODE_ID = 40006;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTObNative(Context context) {
        this.context = context;
    }

    public interface ObListener {
        void onError(int code, String message);
    }

    public interface SplashObListener extends ObListener {
        void onSplashObLoad(TTSplashOb ob);
    }

    public interface BannerObListener extends ObListener {
        void onBannerObLoad(TTBannerOb ob);
    }

    public interface FeedObListener extends ObListener {
        void onFeedObLoad(List<TTFeedOb> obs);
    }

    public interface RewardVideoObListener extends ObListener {
        void onRewardVideoObLoad(TTRewardVideoOb ob);

        void onRewardVideoCached();
    }

    public void loadSplashOb(final TTObSlot slot, final SplashObListener listener) {
        answer(slot, listener, () -> listener.onSplashObLoad(new TTSplashOb(solidView(0xFFFF8800))));
    }

    public void loadBannerOb(final TTObSlot slot, final BannerObListener listener) {
        answer(slot, listener, () -> listener.onBannerObLoad(new TTBannerOb(solidView(0xFF3366CC))));
    }

    public void loadFeedOb(final TTObSlot slot, final FeedObListener listener) {
        answer(slot, listener, () -> {
            List<TTFeedOb> obs = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                obs.add(new TTFeedOb(slot.getCodeId(), i));
            }
            listener.onFeedObLoad(obs);
        });
    }

    public void loadRewardVideoOb(final TTObSlot slot, final RewardVideoObListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoObLoad(new TTRewardVideoOb(slot));
            listener.onRewardVideoCached();
        });
    }

    private void answer(final TTObSlot slot, final ObListener listener, final Runnable deliver) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            } else {
                deliver.run();
            }
        });
    }

    private View solidView(int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Reports show once the view is attached to a window (at once if it already is), and clicks when
     * onClick is given.
     */
    static void watch(final View view, final Runnable onShow, View.OnClickListener onClick) {
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        if (view.isAttachedToWindow()) {
            onShow.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
