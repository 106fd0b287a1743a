/*
 * Loads and shows one full-screen video ad for a single ad unit through the mediation SDK, and
 * reports its lifecycle to AdManager's listener and to tracking. showAd either shows a ready ad or
 * sets mIsNeedShow, starts the show timer and calls loadAd. The load listener then stores the ad,
 * and shows it on cache if a show is pending, or reports a show failure on error. The interaction
 * listener tracks show, click and completion, and on close it reloads, so a fresh ad is kept
 * ready.
 */
package com.mellador.cn.ad.gromore.manager

import android.content.res.Configuration
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.Utils

/**
 * 插屏/全屏视频
 */
class GMInterstitialManager(private val adUnitId: String) : BaseManager(adUnitId), AdContract {

    companion object{
        @JvmField
        val TAG: String = StringFog.decrypt("", "")
    }

    /**
     * The latest ad delivered by the load listener. It is null until the first load callback, and
     * each later callback replaces it.
     */
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * Destroys the current ad's mediation manager before requesting, so a stale ad is not reused.
     */
    override fun loadAd() {
        log("GMInterstitialManager $adUnitId: loadAd")
        //先销毁掉老的广告，重新加载
        onDestroy()
        val activity =
            Utils.activity
        // With no live activity nothing is requested, so no listener callback follows this call.
        if (activity != null && !activity.isDestroyed) {
            val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
            // A portrait mOrientation selects VERTICAL; any other value selects HORIZONTAL.
            adNativeLoader.loadFullScreenVideoAd(
                AdSlot.Builder()
                    .setCodeId(adUnitId) //广告位id
                    .setUserID(UserManager.uuid) //用户id
                    .setOrientation(if (WonderSDKImpl.mOrientation == Configuration.ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL) //期望视频的播放方向
                    .setMediationAdSlot(
                        //聚合广告配置
                        MediationAdSlot.Builder()
                            .setMuted(true) //静音播放
                            .setVolume(0.0f) //视频素材音量
                            .setBidNotify(true) //广告加载成功后，自动通知bidding方广告加载结果
                            .build()
                    )
                    .build(), mFullScreenVideoAdListener
            )
        }
    }

    /**
     * Only records a request event; it does not load anything.
     */
    override fun requestAd() {
        trackAdRequest()
    }

    /**
     * 加载成功回调
     */
    private val mFullScreenVideoAdListener: TTAdNative.FullScreenVideoAdListener =
        object : TTAdNative.FullScreenVideoAdListener {
            // A failure only reaches the app listener while a show is pending. Otherwise it is
            // just logged, and the previous ad reference stays.
            override fun onError(code: Int, message: String?) {
                log("GMInterstitialManager $adUnitId: onError errorCode:$code, errorMsg:$message")
                if (mIsNeedShow) {
                    //如果需要展示广告而加载失败，通过 onFullScreenVideoAdShowFail(code, message) 返回
                    stopShowAdTimer()
                    //最终展示失败的回调，异常码参考code的定义
                    callShowFail(code, message ?: StringFog.decrypt("", ""))
                }
            }

            // The no-argument overload does nothing; the overload taking the ad does the work.
            override fun onFullScreenVideoCached() {
            }

            // Stores the ad but never shows it here; a pending show is served from the cached
            // callback.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                log("GMInterstitialManager $adUnitId: onFullScreenVideoAdLoad")
                mTTFullScreenVideoAd = ad
            }

            // Stores the ad again and, if showAd was waiting, cancels the timer and shows it at
            // once.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                log("GMInterstitialManager $adUnitId: onFullScreenVideoCached")
                mTTFullScreenVideoAd = ad
                if (mIsNeedShow) {
                    stopShowAdTimer()
                    showAd()
                }
                // Fill is tracked only when the mediation manager reports a showEcpm; with no ecpm
                // data nothing is recorded.
                mTTFullScreenVideoAd?.mediationManager?.showEcpm?.let {
                    //广告填充成功
                    trackAdFill(
                        it.slotId,
                        AdManager.transPfName(it),
                        it.ecpm
                    )
                }
            }
        }

    /**
     * 全屏视频广告展示及其他事件回调监听
     */
    private val mFullScreenVideoAdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener =
        object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            // Notifies the app, tracks an impression when ecpm data exists, and sends a tracking
            // event.
            override fun onAdShow() {
                log("GMInterstitialManager $adUnitId: onAdShow")
                AdManager.mAdListener?.onFullScreenVideoAdShow()
                //广告展示成功
                mTTFullScreenVideoAd?.mediationManager?.showEcpm?.let {
                    trackAdImpression(
                        it.slotId,
                        AdManager.transPfName(it),
                        it.ecpm
                    )
                }
                //展示成功被调用
                TAManager.trackEvent(StringFog.decrypt("", ""), "")
            }

            override fun onAdVideoBarClick() {
                log("GMInterstitialManager $adUnitId: onAdVideoBarClick")
                mTTFullScreenVideoAd?.mediationManager?.showEcpm?.let {
                    //广告点击
                    trackAdClick(
                        it.slotId,
                        AdManager.transPfName(it),
                        it.ecpm
                    )
                }
            }

            // Reloads right after close, so a later showAd can find a ready ad; loadAd destroys
            // the closed ad first.
            override fun onAdClose() {
                log("GMInterstitialManager $adUnitId: onAdClose")
                AdManager.mAdListener?.onFullScreenVideoClose()
                loadAd()
            }

            // Completion is tracked only when ecpm data is present.
            override fun onVideoComplete() {
                log("GMInterstitialManager $adUnitId: onVideoComplete")
                mTTFullScreenVideoAd?.mediationManager?.showEcpm?.let {
                    //广告播放完成
                    trackAdImpressionDone(
                        it.slotId,
                        AdManager.transPfName(it),
                        it.ecpm
                    )
                }
            }

            override fun onSkippedVideo() {
                log("GMInterstitialManager $adUnitId: onSkippedVideo")
            }
        }

    /**
     * Ready path: clearing mIsNeedShow first stops a later cached callback from showing again. The
     * listener is attached on every show. Otherwise a pending show is flagged and the cached
     * callback completes it.
     */
    override fun showAd() {
        if (isAdAvailable()) {
            mIsNeedShow = false
            mTTFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(
                mFullScreenVideoAdInteractionListener
            )
            mTTFullScreenVideoAd?.showFullScreenVideoAd(Utils.activity)
        } else {
            mIsNeedShow = true
            //启动广告打开的超时计时器
            startShowAdTimer()
            //没有加载到，加载新的
            loadAd()
        }
    }

    /**
     * False when there is no ad or no mediation manager, as well as when the ad is not ready.
     */
    override fun isAdAvailable(): Boolean {
        return mTTFullScreenVideoAd?.mediationManager?.isReady ?: false
    }

    /**
     * Only the mediation manager is destroyed; the field keeps its reference until the next load
     * callback replaces it.
     */
    override fun onDestroy() {
        mTTFullScreenVideoAd?.mediationManager?.destroy()
    }

    override fun getAdType(): AdType {
        return AdType.interstitial
    }

    /**
     * Clearing mIsNeedShow keeps a later cached callback from showing an ad the app was already
     * told failed.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onFullScreenVideoAdShowFail(errorCode, errorMsg)
    }
}
