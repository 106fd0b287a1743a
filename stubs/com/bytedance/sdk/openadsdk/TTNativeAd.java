// Stand-in for the GroMore ad SDK (see TTAdSdk): a self-render ad: its title and description, and the
// views that the app built for it: onAdShow once they are on screen, onAdClicked on a click.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TTNativeAd extends TTBaseAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(String codeId, boolean express) {
        super(codeId, express);
    }

    /**
     * A fixed title here, where the SDK gives the title of the creative that filled the ad.
     */
    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDescription() {
        return "Ad unit " + codeId;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        whenOnScreen(container, () -> listener.onAdShow(this));
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> TTAdSdk.post(() -> listener.onAdClicked(v, this)));
        }
    }
}
