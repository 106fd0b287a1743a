// Stand-in for the GroMore ad SDK (see TTAdSdk): what every loaded ad has: its mediation manager,
// destroy(), and the plain view that stands for its creative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public abstract class TTBaseAd {
    final String codeId;
    private final MediationBaseManager mediationManager;

    TTBaseAd(String codeId, boolean express) {
        this.codeId = codeId;
        mediationManager = new MediationBaseManager(codeId, express);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        mediationManager.destroy();
    }

    /** A plain creative: a solid block with a word on it, light text on a dark colour. */
    static TextView plainView(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }

    /** Posts the action once the view is attached to a window, that is on screen. */
    static void whenOnScreen(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                TTAdSdk.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
