// Stand-in for the GroMore ad SDK (see TTAdSdk): makes the loader of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
