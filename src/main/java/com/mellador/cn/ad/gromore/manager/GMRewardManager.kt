/*
 * Loads and plays rewarded videos for one ad unit through the TTAdSdk mediation layer, and reports
 * load, show, click, reward and close events to AdManager's listener and the tracking calls.
 * showAd plays a ready ad, or else sets mIsNeedShow, starts the show timer and calls loadAd. The
 * load listener then plays the ad once it is cached, or reports a show failure on error.
 * isCallOnRewardVerify records whether onRewardArrived fired; if the ad closes before that, a
 * coroutine polls briefly before the close is reported. callVideoClose reports the close, resets
 * the state and preloads the next ad.
 */
package com.mellador.cn.ad.gromore.manager

import android.content.res.Configuration
import android.os.Bundle

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.view.LoadingView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GMRewardManager(private val adUnitId: String) : BaseManager(adUnitId), AdContract {

    companion object {
        @JvmField
        val TAG: String = StringFog.decrypt("", "")
    }

    /**
     * Set by both load callbacks and replaced on every load; it stays null until the first load
     * returns an ad.
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * 是否收到回调
     */
    private var isCallOnRewardVerify = false
    /**
     * 轮询次数
     */
    private var mCount = 0
    /**
     * 轮询协程任务
     */
    private var mPollJob: Job? = null
    /**
     * 广告加载监听
     */
    private var mRewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
        override fun onError(errorCode: Int, errorMsg: String?) {
            log("GMRewardManager $adUnitId: onError errorCode:$errorCode, errorMsg:$errorMsg")
            // Errors are reported only while a show is waiting, so a failed preload stays silent.
            if (mIsNeedShow) {
                //停止展示计时
                stopShowAdTimer()
                callShowFail(errorCode, errorMsg ?: StringFog.decrypt("", ""))
            }
        }

        override fun onRewardVideoCached() {}

        // The ad is stored here but may not be ready to play yet; isAdAvailable checks
        // mediationManager.isReady, so playback waits for the cached callback.
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            log("GMRewardManager $adUnitId: onRewardVideoAdLoad")
            mTTRewardVideoAd = ad
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            log("GMRewardManager $adUnitId: onRewardVideoCached")
            mTTRewardVideoAd = ad
            // A pending show request is served as soon as the video is cached. showAd clears
            // mIsNeedShow, so a later cache callback does not play the ad a second time.
            if (mIsNeedShow) {
                //停止展示计时
                stopShowAdTimer()
                showAd()
            }
            // Fill is tracked only when the mediation layer reports a showEcpm; otherwise tracking
            // is skipped.
            mTTRewardVideoAd?.mediationManager?.showEcpm?.let {
                trackAdFill(it.slotId, AdManager.transPfName(it), it.ecpm)
            }
        }
    }

    /**
     * 激励视频广告监听
     */
    private val mRewardAdInteractionListener =
        object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                log("GMRewardManager $adUnitId: onAdShow")
                // Clears the reward flag at the start of each play, so a reward from an earlier
                // play cannot mark this close as rewarded.
                isCallOnRewardVerify = false
                AdManager.mAdListener?.onRewardVideoAdShow()
                LoadingView.hideLoading()
                mTTRewardVideoAd?.mediationManager?.showEcpm?.let {
                    trackAdImpression(it.slotId, AdManager.transPfName(it), it.ecpm)
                }
                TAManager.trackEvent(StringFog.decrypt("", ""), "")
            }

            override fun onAdVideoBarClick() {
                log("GMRewardManager $adUnitId: onAdVideoBarClick")
                mTTRewardVideoAd?.mediationManager?.showEcpm?.let {
                    trackAdClick(it.slotId, AdManager.transPfName(it), it.ecpm)
                }
            }

            override fun onAdClose() {
                log("GMRewardManager $adUnitId: onAdClose")
                // The reward callback can arrive after the close callback, so an unrewarded close
                // is not reported at once but polled for.
                if (isCallOnRewardVerify) {
                    callVideoClose()
                } else {
                    startPollResult()
                }
            }

            override fun onVideoComplete() {
                log("GMRewardManager $adUnitId: onVideoComplete")
            }

            override fun onVideoError() {
                log("GMRewardManager $adUnitId: onVideoError")
                // A playback error is reported as a render failure, and a new ad is loaded for the
                // next request.
                val errorCode = AdErrorCode.RENDER_FAIL
                callShowFail(errorCode.code, errorCode.message)
                //重新加载广告
                loadAd()
            }

            // Left empty: the reward is recorded by onRewardArrived instead.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            override fun onSkippedVideo() {
                log("GMRewardManager $adUnitId: onSkippedVideo")
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                log("GMRewardManager $adUnitId: onRewardArrived")
                // This flag decides the argument passed to onRewardVideoAdClose.
                isCallOnRewardVerify = true
                mTTRewardVideoAd?.mediationManager?.showEcpm?.let {
                    trackAdImpressionDone(it.slotId, AdManager.transPfName(it), it.ecpm)
                }
            }
        }

    /**
     * 再次播放监听
     */
    private val mRewardAdPlayAgainInteractionListener =
        object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                mRewardAdInteractionListener.onAdShow()
            }

            override fun onAdVideoBarClick() {
                mRewardAdInteractionListener.onAdVideoBarClick()
            }

            override fun onAdClose() {
                mRewardAdInteractionListener.onAdClose()
            }

            override fun onVideoComplete() {
                mRewardAdInteractionListener.onVideoComplete()
            }

            override fun onVideoError() {
                mRewardAdInteractionListener.onVideoError()
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                mRewardAdInteractionListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg)
            }

            override fun onSkippedVideo() {
                mRewardAdInteractionListener.onSkippedVideo()
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                mRewardAdInteractionListener.onRewardArrived(isRewardValid, rewardType, extraInfo)
            }
        }

    /**
     * Checks the reward flag every 500 ms on the main thread. If no reward arrives, mCount goes 1,
     * 2, 3, 4 and the close is reported with false after about 2 seconds. If a reward arrives at
     * about 700 ms, the check at 1000 ms sees the flag and reports the close with true.
     */
    private fun startPollResult() {
        mPollJob = CoroutineScope(Dispatchers.Main).launch {
            while (isCallOnRewardVerify.not() && mCount <= 3) {
                delay(500)
                mCount += 1
                if (isCallOnRewardVerify || mCount > 3) {
                    callVideoClose()
                    stopPollResult()
                    break
                }
            }
        }
    }

    private fun stopPollResult() {
        mPollJob?.cancel()
    }

    /**
     * The close is reported with the current flag before the flag is reset. mCount goes back to 0
     * so the next poll gets all four checks.
     */
    private fun callVideoClose() {
        mCount = 0
        AdManager.mAdListener?.onRewardVideoAdClose(isCallOnRewardVerify)
        isCallOnRewardVerify = false
        //重新加载广告
        loadAd()
    }

    override fun loadAd() {
        log("GMRewardManager $adUnitId: loadAd")
        // Destroys the previous ad's mediation resources before a new request.
        onDestroy()
        // With no activity, or a destroyed one, no request is made; a pending show then only ends
        // through the show timer.
        Utils.activity?.let {
            if (!it.isDestroyed) {
                //创建TTAdNative对象,用于调用广告请求接口
                val adNativeLoader = TTAdSdk.getAdManager().createAdNative(it)
                val adSlot = AdSlot.Builder()
                    .setCodeId(adUnitId) //激励视频广告id
                    .setUserID(UserManager.uuid)
                    .setOrientation(if (WonderSDKImpl.mOrientation == Configuration.ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL) //1 竖屏, 2 横屏
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setMuted(true) //可选，是否静音
                            .setVolume(0F) //设置混出音音量
                            .setBidNotify(true)
                            .build()
                    )
                    .build()
                adNativeLoader.loadRewardVideoAd(adSlot, mRewardVideoAdListener)
            }
        }
    }

    override fun requestAd() {
        trackAdRequest()
    }

    override fun showAd() {
        // Both listeners are attached just before each show, so every play reports through this
        // manager.
        if (isAdAvailable()) {
            mIsNeedShow = false
            mTTRewardVideoAd?.setRewardAdInteractionListener(mRewardAdInteractionListener)
            mTTRewardVideoAd?.setRewardPlayAgainInteractionListener(
                mRewardAdPlayAgainInteractionListener
            )
            mTTRewardVideoAd?.showRewardVideoAd(Utils.activity)
        } else {
            // The ad is not ready, so the request is remembered and the cached callback plays the
            // ad once loading finishes.
            mIsNeedShow = true
            startShowAdTimer()
            loadAd()
        }
    }

    override fun isAdAvailable(): Boolean {
        return mTTRewardVideoAd?.mediationManager?.isReady == true
    }

    override fun onDestroy() {
        mTTRewardVideoAd?.mediationManager?.destroy()
    }

    override fun getAdType(): AdType {
        return AdType.rewardVideo
    }

    /**
     * Clears the pending show so a later cached ad is not played after the failure was reported,
     * and hides the loading view.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onRewardVideoAdShowFail(errorCode, errorMsg)
        LoadingView.hideLoading()
    }
}
