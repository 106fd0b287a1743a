// Stand-in for the GroMore ad SDK (see TTAdSdk): a full-screen video that plays through at once:
// onAdShow, onVideoComplete, onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTFullScreenVideoAd extends TTBaseAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        super(codeId, true);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows no screen and ignores the activity, while the SDK opens a full-screen video.
     */
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener shown = listener;
        if (shown == null) return;
        TTAdSdk.post(shown::onAdShow);
        TTAdSdk.post(shown::onVideoComplete);
        TTAdSdk.post(shown::onAdClose);
    }
}
