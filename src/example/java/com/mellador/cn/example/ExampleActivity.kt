/*
 * Smallest host for the SDK: it shows a plain text screen, then makes the calls a host app makes,
 * in the order they need. init must run first, because it stores the activity and context and
 * loads the config that the ad code reads. The listener is set before startAd, so it is already in
 * place once ads start. PrintingAdListener turns every callback, arguments included, into one line
 * on standard output.
 */
package com.mellador.cn.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.WonderSDKImpl

/**
 * The example host app: starts the SDK as a host app does and prints each ad callback.
 */
class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The text view is the host content that the ad containers are laid over.
        setContentView(TextView(this).apply { text = "Host app content" })
        // Must come before startAd, since the config it loads decides which ad units exist.
        WonderSDKImpl.init(this)
        AdManager.mAdListener = PrintingAdListener
        AdManager.startAd()
    }
}

object PrintingAdListener : WonderAdSdkListener {
    /**
     * Indented two spaces so each callback sits under ExampleRun's "> call" line.
     */
    private fun say(callback: String) = println("  callback $callback")

    override fun onRewardVideoAdShow() = say("onRewardVideoAdShow()")
    override fun onRewardVideoAdClose(isReward: Boolean) = say("onRewardVideoAdClose(isReward=$isReward)")
    override fun onRewardVideoAdShowFail(errorCode: Int, errorMsg: String) =
        say("onRewardVideoAdShowFail(errorCode=$errorCode, errorMsg=$errorMsg)")
    override fun onFullScreenVideoAdShow() = say("onFullScreenVideoAdShow()")
    override fun onFullScreenVideoClose() = say("onFullScreenVideoClose()")
    override fun onFullScreenVideoAdShowFail(errorCode: Int, errorMsg: String) =
        say("onFullScreenVideoAdShowFail(errorCode=$errorCode, errorMsg=$errorMsg)")
    override fun onBannerAdShow() = say("onBannerAdShow()")
    override fun onBannerAdRemoved() = say("onBannerAdRemoved()")
    override fun onBannerAdShowFail(errorCode: Int, errorMsg: String) =
        say("onBannerAdShowFail(errorCode=$errorCode, errorMsg=$errorMsg)")
    override fun onFeedAdShow() = say("onFeedAdShow()")
    override fun onFeedAdRemoved() = say("onFeedAdRemoved()")
    override fun onFeedAdShowFail(errorCode: Int, errorMsg: String) =
        say("onFeedAdShowFail(errorCode=$errorCode, errorMsg=$errorMsg)")
}
