/*
 * Lifecycle that every ad-format manager implements, so GMAdManager can drive all formats alike.
 */
package com.mellador.cn.ad.base

interface AdContract {
    fun loadAd()

    fun requestAd()

    fun showAd()

    fun isAdAvailable(): Boolean

    fun onDestroy()

    fun getAdType(): AdType

    fun callShowFail(errorCode: Int, errorMsg: String)
}
