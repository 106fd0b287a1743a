/*
 * Groups an app's id and name with banner, interstitial, native, reward and splash ids.
 */
package com.mellador.cn.common.bean

data class AdGroMore(
    val appId: String, 
    val appName: String,
    val bannerId: String,
    val interstitialId: String,
    val nativeId: String,
    val rewardId: String,
    val splashId: String
)
