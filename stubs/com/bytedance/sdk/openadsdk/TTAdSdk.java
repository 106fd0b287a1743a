// Stand-in for the GroMore ad SDK, which no registry here serves: a plain local ad service whose
// callbacks are all posted to the main looper. It keeps the config of init() and starts once that
// config has an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    /**
     * Only keeps the config and ignores the context, while the SDK's init sets itself up with that
     * context.
     */
    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        boolean hasAppId = sConfig != null && sConfig.appId != null && !sConfig.appId.isEmpty();
        post(() -> {
            if (hasAppId) callback.success();
            else callback.fail(4000, "init was given no app id");
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
