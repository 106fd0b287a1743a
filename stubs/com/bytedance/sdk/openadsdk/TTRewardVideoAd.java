// Stand-in for the GroMore ad SDK (see TTAdSdk): a reward video that plays through at once and grants
// its reward: onAdShow, onVideoComplete, onRewardArrived(true, ...), onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd extends TTBaseAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        super(codeId, true);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept for the SDK's "play again" offer, which this stand-in never makes. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    /**
     * Shows no screen, ignores the activity and always grants the reward, while the SDK plays a
     * full-screen video first.
     */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener shown = listener;
        if (shown == null) return;
        TTAdSdk.post(shown::onAdShow);
        TTAdSdk.post(shown::onVideoComplete);
        TTAdSdk.post(() -> shown.onRewardArrived(true, 0, new Bundle()));
        TTAdSdk.post(shown::onAdClose);
    }
}
