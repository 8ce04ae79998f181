package com.ttshell.sdk.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TT ad SDK (not in this build): a reward video that, when shown, reports show,
 * completion, the slot's reward and close, in that order.
 */
public class TTRewardVideoOb {
    private final TTObSlot slot;
    private RewardObInteractionListener listener;

    TTRewardVideoOb(TTObSlot slot) {
        this.slot = slot;
    }

    public interface RewardObInteractionListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    /**
     * 3: landing page; the stand-in offers no app download.
     */
    public int getInteractionType() {
        return 3;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setRewardObInteractionListener(RewardObInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoOb(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onObShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
        listener.onObClose();
    }
}
