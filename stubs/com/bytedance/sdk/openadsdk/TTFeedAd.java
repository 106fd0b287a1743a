// Stand-in for the GroMore ad SDK (see TTAdSdk): a feed ad, template (express) unless a test sets
// selfRender. render() gives onRenderSuccess with a plain view, that view's onAdShow once it is on screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public final class TTFeedAd extends TTNativeAd {
    /** Set by a test to have the feed ads loaded from then on rendered by the app itself. */
    public static boolean selfRender = false;

    private final Context context;
    private MediationExpressRenderListener expressRenderListener;
    private View adView;

    TTFeedAd(Context context, String codeId) {
        super(codeId, !selfRender);
        this.context = context;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        expressRenderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener listener = expressRenderListener;
        View view = plainView(context, "Feed ad", Color.rgb(0x16, 0x65, 0x34));
        view.setOnClickListener(v -> TTAdSdk.post(listener::onAdClick));
        whenOnScreen(view, listener::onAdShow);
        adView = view;
        // Width and height are read when the post runs, before the app has added the view to any
        // layout, so they are 0 here, unlike the SDK, which reports the rendered size.
        TTAdSdk.post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true));
    }

    public View getAdView() {
        return adView;
    }

    /** Kept for the SDK's "not interested" choice, which this stand-in never offers. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
