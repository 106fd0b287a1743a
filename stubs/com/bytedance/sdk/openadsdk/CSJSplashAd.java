// Stand-in for the GroMore ad SDK (see TTAdSdk): a splash ad whose view is a plain block. Once it is
// on screen: onSplashAdShow, and onSplashAdClose a few seconds later; a click gives onSplashAdClick.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class CSJSplashAd extends TTBaseAd {
    static final long SHOW_MILLIS = 3000;
    static final int CLOSE_TYPE_COUNTDOWN = 1;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        super(codeId, true);
        splashView = plainView(context, "Splash ad", Color.rgb(0x1e, 0x3a, 0x8a));
        splashView.setOnClickListener(v -> {
            if (listener != null) TTAdSdk.post(() -> listener.onSplashAdClick(this));
        });
        whenOnScreen(splashView, () -> {
            if (listener == null) return;
            listener.onSplashAdShow(this);
            TTAdSdk.postDelayed(() -> listener.onSplashAdClose(this, CLOSE_TYPE_COUNTDOWN), SHOW_MILLIS);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }
}
