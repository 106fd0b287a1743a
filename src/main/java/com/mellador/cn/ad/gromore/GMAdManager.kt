package com.mellador.cn.ad.gromore

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.gromore.manager.GMBannerManager
import com.mellador.cn.ad.gromore.manager.GMFeedManager
import com.mellador.cn.ad.gromore.manager.GMInterstitialManager
import com.mellador.cn.ad.gromore.manager.GMRewardManager
import com.mellador.cn.ad.gromore.manager.GMSplashManager
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

class GMAdManager {
    var isInit = false

    private val mManagers = HashMap<AdType, AdContract>()

    fun preInit() {
        // With no groMore config the ad SDK is never initialised and start's success callback
        // builds nothing.
        val config = ConfigManager.sdkConfig?.ad_groMore ?: return
        TTAdSdk.init(Utils.context, TTAdConfig.Builder().appId(config.appId).appName(config.appName).build())
    }

    fun start() {
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                log("GMAdManager: start success")
                // Read again here because the config can be replaced between preInit and start;
                // with none, isInit stays false and the map stays empty.
                val config = ConfigManager.sdkConfig?.ad_groMore ?: return
                isInit = true
                mManagers[AdType.banner] = GMBannerManager(config.bannerId)
                mManagers[AdType.interstitial] = GMInterstitialManager(config.interstitialId)
                mManagers[AdType.feed] = GMFeedManager(config.nativeId)
                mManagers[AdType.rewardVideo] = GMRewardManager(config.rewardId)
                mManagers[AdType.splash] = GMSplashManager(config.splashId)
                // Every format starts loading at once, before any show is asked for; in the tests
                // this gives one fill event per slot id.
                mManagers.values.forEach { it.loadAd() }
                if (AdManager.isLaterShowSplash) {
                    // Cleared before showing, so the held-back splash is shown only once.
                    AdManager.isLaterShowSplash = false
                    showAd(AdType.splash)
                }
            }

            override fun fail(code: Int, msg: String?) {
                log("GMAdManager: start fail code:$code, msg:$msg")
            }
        })
    }

    fun showAd(type: AdType) {
        // A type with no manager, as with every type before start succeeds, is ignored without any
        // callback.
        mManagers[type]?.run {
            requestAd()
            showAd()
        }
    }

    fun removeBannerAd() {
        mManagers[AdType.banner]?.onDestroy()
    }

    fun removeFeedAd() {
        mManagers[AdType.feed]?.onDestroy()
    }
}
