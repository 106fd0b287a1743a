// Stand-in for the GroMore ad SDK (see TTAdSdk): loads each kind of ad. A non-blank code id loads at
// once, with the load callbacks in the SDK's order; a blank one fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class TTAdNative {
    static final int ERROR_BLANK_CODE_ID = 40006;
    static final String MESSAGE_BLANK_CODE_ID = "the code id is blank";

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends CommonListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (failsBlank(slot, listener)) return;
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
        TTAdSdk.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (failsBlank(slot, listener)) return;
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
        TTAdSdk.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    /**
     * timeoutMillis is ignored here, while the SDK reports onSplashLoadFail when the splash is not
     * ready within that time.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        if (isBlank(slot)) {
            TTAdSdk.post(() -> listener.onSplashLoadFail(new CSJAdError(ERROR_BLANK_CODE_ID, MESSAGE_BLANK_CODE_ID)));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
        TTAdSdk.post(() -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (failsBlank(slot, listener)) return;
        List<TTNativeExpressAd> ads = Collections.singletonList(new TTNativeExpressAd(context, slot.codeId));
        TTAdSdk.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (failsBlank(slot, listener)) return;
        List<TTFeedAd> ads = Collections.singletonList(new TTFeedAd(context, slot.codeId));
        TTAdSdk.post(() -> listener.onFeedAdLoad(ads));
    }

    private static boolean isBlank(AdSlot slot) {
        return slot.codeId == null || slot.codeId.trim().isEmpty();
    }

    private static boolean failsBlank(AdSlot slot, CommonListener listener) {
        if (!isBlank(slot)) return false;
        TTAdSdk.post(() -> listener.onError(ERROR_BLANK_CODE_ID, MESSAGE_BLANK_CODE_ID));
        return true;
    }
}
