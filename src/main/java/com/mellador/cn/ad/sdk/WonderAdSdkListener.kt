/*
 * Host callbacks, three per format (shown, closed or removed, and show failed), for reward,
 * full-screen, banner and feed only. Failures pass an AdErrorCode-style code and message, for
 * example 10000002 on a time-out.
 */
package com.mellador.cn.ad.sdk

/**
 * 宿主应用接收广告回调
 */
interface WonderAdSdkListener {
    fun onRewardVideoAdShow()

    fun onRewardVideoAdClose(isReward: Boolean)

    fun onRewardVideoAdShowFail(errorCode: Int, errorMsg: String)

    fun onFullScreenVideoAdShow()

    fun onFullScreenVideoClose()

    fun onFullScreenVideoAdShowFail(errorCode: Int, errorMsg: String)

    fun onBannerAdShow()

    fun onBannerAdRemoved()

    fun onBannerAdShowFail(errorCode: Int, errorMsg: String)

    fun onFeedAdShow()

    fun onFeedAdRemoved()

    fun onFeedAdShowFail(errorCode: Int, errorMsg: String)
}
