// Stand-in for the GroMore ad SDK (see com.bytedance.sdk.openadsdk.TTAdSdk): mediation settings of a
// request (muted, volume, bid notice), taken and left unused by the stand-in.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot implements IMediationAdSlot {
    private MediationAdSlot() {
    }

    public static final class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
