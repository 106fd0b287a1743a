// Stand-in for the GroMore ad SDK (see TTAdSdk): the callback of the "not interested" choice,
// which this stand-in never offers.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
