// Stand-in for the GroMore ad SDK (see com.bytedance.sdk.openadsdk.TTAdSdk): which slot and network
// filled an ad, and at what ecpm.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    private final String slotId;
    private final String sdkName;
    private final String customSdkName;
    private final String ecpm;

    MediationAdEcpmInfo(String slotId, String sdkName, String customSdkName, String ecpm) {
        this.slotId = slotId;
        this.sdkName = sdkName;
        this.customSdkName = customSdkName;
        this.ecpm = ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return customSdkName;
    }

    public String getEcpm() {
        return ecpm;
    }
}
