/*
 * Loads and shows a full-screen GroMore splash ad for one ad unit inside the current activity's
 * content view. showAd either attaches the rendered splash view at once or, when anything is
 * missing, flags a pending show, starts a timer and calls loadAd. The load listener stores the ad
 * and, on render success, resumes that pending show. Closing the ad detaches the container and
 * starts the next load, so a later showAd can find an ad ready.
 */
package com.mellador.cn.ad.gromore.manager

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.UIUtils
import com.mellador.cn.common.utils.Utils

/**
 * The adUnitId is used as the slot code id for every load and prefixes every log line.
 */
class GMSplashManager(private val adUnitId: String) : BaseManager(adUnitId), AdContract {
    companion object {
        @JvmField
        val TAG = StringFog.decrypt("", "")
        /**
         * Passed to loadSplashAd as the timeout for each load.
         */
        const val TIME_OUT = 3500
    }

    /**
     * The activity's android.R.id.content view, which hosts the splash container.
     */
    private var mRootContainer: ViewGroup? = null
    private var mSplashContainer: FrameLayout? = null
    private var mCSJSplashAd: CSJSplashAd? = null

    init {
        // Runs once, with whatever Utils.activity is at construction; if it is null both
        // containers stay null, so every showAd call only flags a pending show and reloads.
        mSplashContainer = Utils.activity?.let { FrameLayout(it) }
        mRootContainer = Utils.activity?.findViewById<FrameLayout>(android.R.id.content)
        mSplashContainer?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mRootContainer?.addView(mSplashContainer)
    }

    private val mCSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
            log("GMSplashManager $adUnitId: onSplashLoadSuccess ${csjSplashAd?.mediationManager?.isReady}")
            // Only stores the ad; display waits for onSplashRenderSuccess, the only callback that
            // calls showAd.
            mCSJSplashAd = csjSplashAd
        }

        override fun onSplashLoadFail(csjAdError: CSJAdError?) {
            log("GMSplashManager $adUnitId: onSplashLoadFail errorCode:${csjAdError?.code}, errorMsg:${csjAdError?.msg}")
            // Failures are reported only while a show is pending; a background preload failure is
            // just logged. 999999 is the fallback code when the error is null.
            if (mIsNeedShow) {
                stopShowAdTimer()
                callShowFail(csjAdError?.code ?: 999999, csjAdError?.msg ?: StringFog.decrypt("", ""))
            }
        }

        override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
            log("GMSplashManager $adUnitId: onSplashRenderSuccess ${csjSplashAd?.mediationManager?.isReady}")
            mCSJSplashAd = csjSplashAd
            // Fill is tracked on each render with the slot id, platform name and ecpm of the
            // showEcpm info.
            csjSplashAd?.mediationManager?.showEcpm?.let {
                trackAdFill(
                    it.slotId,
                    AdManager.transPfName(it),
                    it.ecpm
                )
            }
            //展示广告
            if (mIsNeedShow) {
                // Resumes a show deferred by showAd: its timer is stopped and showAd runs again,
                // now with a rendered ad.
                stopShowAdTimer()
                showAd()
            }
        }

        // A pending show is not cleared here; mIsNeedShow stays set.
        override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
            log("GMSplashManager $adUnitId: onSplashRenderFail errorCode:${csjAdError?.code}, errorMsg:${csjAdError?.msg}")
        }
    }
    private val mSplashAdListener = object : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
            log("GMSplashManager $adUnitId: onSplashAdShow")
            // Impression and click tracking read showEcpm from the stored ad, not from the
            // callback argument.
            mCSJSplashAd?.mediationManager?.showEcpm?.let {
                trackAdImpression(
                    it.slotId,
                    AdManager.transPfName(it),
                    it.ecpm
                )
            }
        }

        override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
            log("GMSplashManager $adUnitId: onSplashAdClick")
            mCSJSplashAd?.mediationManager?.showEcpm?.let {
                trackAdClick(
                    it.slotId,
                    AdManager.transPfName(it),
                    it.ecpm
                )
            }
        }

        override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
            log("GMSplashManager $adUnitId: onSplashAdClose")
            // The container is detached on close; the next showAd re-attaches it through its
            // parent check.
            mSplashContainer?.removeAllViews()
            mRootContainer?.removeView(mSplashContainer)
            loadAd()
        }

    }
    override fun loadAd() {
        log("GMSplashManager $adUnitId: loadAd")
        // Releases the previous ad's mediation manager before requesting a new one. If the
        // activity is null or destroyed, nothing loads and no callback follows.
        onDestroy()
        Utils.activity?.takeIf { !it.isDestroyed }?.let {
            TTAdSdk.getAdManager().createAdNative(it).loadSplashAd(
                AdSlot.Builder().setCodeId(adUnitId).setImageAcceptedSize(
                    UIUtils.getScreenWidthInPx(it), UIUtils.getScreenHeightInPx(it)
                )
                    // 1: vertical when the SDK runs in portrait, otherwise 2: horizontal
                    .setUserID(UserManager.uuid).setOrientation(
                        if (WonderSDKImpl.mOrientation == Configuration.ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL
                    )
                    //设置mediationAdSlot参数用于配置GroMore独有的功能
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0.0f).setBidNotify(true)
                            .build()
                    ).build(),
                mCSJSplashAdListener,
                TIME_OUT
            )
        }
    }

    /**
     * Only records a request; loading happens in loadAd.
     */
    override fun requestAd() {
        trackAdRequest()
    }

    override fun showAd() {
        // Any missing activity, container or ready ad turns this call into a deferred show.
        if (Utils.activity?.takeIf { !it.isDestroyed } == null
            || mSplashContainer == null
            || mRootContainer == null
            || !isAdAvailable()) {
            mIsNeedShow = true
            startShowAdTimer()
            loadAd()
            return
        }
        mIsNeedShow = false
        // The listener is set before the view is attached, so show, click and close events reach
        // the tracking callbacks.
        mCSJSplashAd?.setSplashAdListener(mSplashAdListener)
        //添加容器到当前屏幕
        if (mSplashContainer?.parent == null) {
            mRootContainer?.addView(mSplashContainer)
        }
        val splashView = mCSJSplashAd?.splashView
        // A View can have only one parent, so addView below would throw if splashView were still
        // attached elsewhere.
        UIUtils.removeFromParent(splashView)
        //把开屏视图添加至容器
        mSplashContainer?.addView(splashView)
    }

    override fun isAdAvailable(): Boolean {
        val isReady = mCSJSplashAd?.mediationManager?.isReady
        log("isAdAvailable : $isReady")
        // A null result, from no ad or no mediation manager, counts as not ready.
        return isReady == true
    }

    override fun onDestroy() {
        mCSJSplashAd?.mediationManager?.destroy()
    }

    override fun getAdType(): AdType {
        return AdType.splash
    }

    override fun callShowFail(errorCode: Int, errorMsg: String) {
        // Only clears the pending flag and logs; nothing is removed from the screen.
        mIsNeedShow = false
        log("GMSplashManager $adUnitId: callShowFail errorCode: $errorCode, errorMsg: $errorMsg")
    }
}
