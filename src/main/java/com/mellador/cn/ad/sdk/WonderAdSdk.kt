/*
 * Holds the SDK's version name as a compile-time constant.
 */
package com.mellador.cn.ad.sdk

object WonderAdSdk {
    const val SDKVersionName = "1.0.0"
}
