// Stand-in for the GroMore ad SDK (see TTAdSdk): a banner whose view is a plain block: onAdShow once
// it is on screen, onAdClicked when it is clicked.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class TTNativeExpressAd extends TTBaseAd {
    static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View expressAdView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        super(codeId, true);
        expressAdView = plainView(context, "Banner ad", Color.rgb(0x7c, 0x2d, 0x12));
        expressAdView.setOnClickListener(v -> {
            if (listener != null) TTAdSdk.post(() -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        });
        whenOnScreen(expressAdView, () -> {
            if (listener != null) listener.onAdShow(expressAdView, INTERACTION_TYPE_BROWSER);
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    /**
     * Nothing in this stub calls onRenderSuccess or onRenderFail, while the SDK reports a banner's
     * render result through them.
     */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept for the SDK's "not interested" choice, which this stand-in never offers. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
