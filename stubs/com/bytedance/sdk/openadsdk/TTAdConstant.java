// Stand-in for the GroMore ad SDK (see TTAdSdk): the orientations of an ad request.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
