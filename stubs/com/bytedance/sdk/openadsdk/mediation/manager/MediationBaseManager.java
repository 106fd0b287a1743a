// Stand-in for the GroMore ad SDK (see com.bytedance.sdk.openadsdk.TTAdSdk): the mediation side of a
// loaded ad: ready from the load until destroy(), the winning network and ecpm, template or self-render.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {
    private boolean ready = true;
    private final boolean express;
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String codeId, boolean express) {
        this.express = express;
        // A fixed network name and ecpm here, where the SDK reports those of the network that
        // filled the ad.
        showEcpm = new MediationAdEcpmInfo(codeId, "standin", "", "1.00");
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isExpress() {
        return express;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        ready = false;
    }
}
