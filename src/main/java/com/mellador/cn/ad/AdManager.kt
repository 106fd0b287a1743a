/*
 * Routes ad requests from the app to a single GroMore-backed manager that is created only when the
 * SDK config carries a GroMore app id. Each show call stores any placement data in fields, then
 * asks the manager for one ad type on a fresh main-thread coroutine. Reward and interstitial calls
 * also run checkRisk, which throws on a failed config check. Splash display depends on remote
 * flags and, if the manager is not yet initialised, is recorded in isLaterShowSplash instead.
 */
package com.mellador.cn.ad

import android.text.TextUtils
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.gromore.GMAdManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.FoolTools
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.view.LoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdManager {
    /**
     * Stays null until preInit finds an app id; every show and remove call goes through a safe
     * call, so with no manager they do nothing.
     */
    var mAdManager: GMAdManager? = null

    fun preInit() {
        log("${WonderAdSdk.SDKVersionName}")
        // A missing or blank app id returns before the manager exists, which also makes startAd
        // and all show calls no-ops.
        if (ConfigManager.sdkConfig?.ad_groMore?.appId.isNullOrBlank()) return
        mAdManager = GMAdManager()
        mAdManager?.preInit()
    }

    fun startAd() {
        log(StringFog.decrypt("", ""))
        mAdManager?.start()
    }

    //激励视频
    fun showRewardVideoAd() {
        // launch only schedules this block on the main thread, so checkRisk below usually runs
        // first; if it throws, the caller gets the exception but the scheduled ad request is not
        // cancelled.
        CoroutineScope(Dispatchers.Main).launch {
            Utils.activity?.let {
                LoadingView.showLoading(it)
            }
            mAdManager?.showAd(AdType.rewardVideo)
        }

        checkRisk()
    }

    //插屏
    fun showFullScreenVideoAd() {
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.interstitial)
        }
        checkRisk()
    }

    //开屏
    fun showSplashAd() {
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.splash)
        }
    }

    //banner
    var mBannerPosType = 0
    fun showBannerAd(posType: Int) {
        // The position goes into a field because showAd takes only the ad type.
        mBannerPosType = posType

        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.banner)
        }
    }

    //原生
    var mFeedPosType = 0
    var mFeedYOffset = 0
    fun showFeedAd(posType: Int, yOffset: Int) {
        mFeedPosType = posType
        mFeedYOffset = yOffset
        CoroutineScope(Dispatchers.Main).launch {
            mAdManager?.showAd(AdType.feed)
        }
    }

    var isLaterShowSplash = false
    fun checkSplashCool() {
        CoroutineScope(Dispatchers.Main).launch {
            // A missing content config counts as false, so nothing is shown and isLaterShowSplash
            // keeps its old value.
            val bms_ad_splash_cool =
                ConfigManager.bmsContentConfig?.sdk_ad_splash_cool ?: false
            log("bms sdk_ad_splash_cool：$bms_ad_splash_cool")
            if (bms_ad_splash_cool) {
                // If the manager exists but is not initialised, the splash is marked as pending;
                // showing it now clears that mark.
                if (mAdManager != null && mAdManager!!.isInit) {
                    isLaterShowSplash = false
                    mAdManager?.showAd(AdType.splash)
                } else {
                    isLaterShowSplash = true
                }
            }
        }
    }

    /**
     * Same flow as checkSplashCool, but gated by the hot-start flag.
     */
    fun checkSplashHot() {
        CoroutineScope(Dispatchers.Main).launch {
            val bms_ad_splash_hot = ConfigManager.bmsContentConfig?.sdk_ad_splash_hot ?: false
            log("bms sdk_ad_splash_hot：$bms_ad_splash_hot")
            if (bms_ad_splash_hot) {
                if (mAdManager != null && mAdManager?.isInit == true) {
                    isLaterShowSplash = false
                    mAdManager?.showAd(AdType.splash)
                } else {
                    isLaterShowSplash = true
                }
            }
        }
    }

    fun removeBannerAd() {
        mAdManager?.removeBannerAd()
    }

    fun removeFeedAd() {
        mAdManager?.removeFeedAd()
    }

    /**
     * 回调
     */
    var mAdListener: WonderAdSdkListener? = null

    /**
     * The when is exhaustive over AdType, so adding a new type will not compile until it gets a
     * branch here.
     */
    fun getAdTypeName(adType: AdType): String {
        return when (adType) {
            AdType.banner -> StringFog.decrypt("", "")
            AdType.splash -> StringFog.decrypt("", "")
            AdType.interstitial -> StringFog.decrypt("", "")
            AdType.rewardVideo -> StringFog.decrypt("", "")
            AdType.feed -> StringFog.decrypt("", "")
        }
    }

    /**
     * 转换广告平台名称
     */
    fun transPfName(adEcpmInfo: MediationAdEcpmInfo): String {
        // Each level returns a fixed name when sdkName equals one value, or customSdkName is
        // non-empty and equals another; after three levels with no match it returns an empty
        // string.
        val sdkName = adEcpmInfo.sdkName
        val customSdkName = adEcpmInfo.customSdkName
        if (StringFog.decrypt("", "") == sdkName) return StringFog.decrypt("", "")
        if (StringFog.decrypt("", "") != sdkName
            && (TextUtils.isEmpty(customSdkName) || StringFog.decrypt("", "") != customSdkName)
        ) {
            if (StringFog.decrypt("", "") == sdkName) return StringFog.decrypt("", "")
            if (StringFog.decrypt("", "") != sdkName
                && (TextUtils.isEmpty(customSdkName) || StringFog.decrypt("", "") != customSdkName)
            ) {
                if (StringFog.decrypt("", "") == sdkName) return StringFog.decrypt("", "")
                return ""
            }
            return StringFog.decrypt("", "")
        }

        return StringFog.decrypt("", "")
    }

    private fun checkRisk(): Boolean {
        val fool = ConfigManager.sdkConfig?.fool?.trim()
        // A null value, as when no SDK config is loaded, does not throw here, since
        // null?.isBlank() is null, and is passed on to isFool.
        if (fool?.isBlank() == true)
            throw IllegalArgumentException(
                StringFog.decrypt("", "")
            )
        if (!FoolTools.isFool(Utils.context, fool))
            throw IllegalArgumentException(
                StringFog.decrypt("", "")
            )
        // Returns false whenever it does not throw; callers ignore the result.
        return false
    }
}
