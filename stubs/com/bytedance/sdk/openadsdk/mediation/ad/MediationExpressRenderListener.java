// Stand-in for the GroMore ad SDK (see com.bytedance.sdk.openadsdk.TTAdSdk): events of a template feed ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderFail(View view, String message, int code);

    void onAdClick();

    void onAdShow();

    void onRenderSuccess(View view, float width, float height, boolean isRenderSuccess);
}
