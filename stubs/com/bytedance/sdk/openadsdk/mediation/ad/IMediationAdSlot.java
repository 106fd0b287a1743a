// Stand-in for the GroMore ad SDK (see com.bytedance.sdk.openadsdk.TTAdSdk): mediation settings of a request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
