/*
 * Shows one banner ad from the ad SDK inside a FrameLayout that is laid over the current
 * activity's content view, docked at the bottom or top. showAd either puts an already loaded ad's
 * view into that container, or marks the show as pending with mIsNeedShow, starts the show timer
 * and calls loadAd. The load listener keeps the first returned ad and calls showAd again while the
 * flag is still set. The flag is shared with callShowFail and onDestroy, and both clear it. Fill,
 * impression and click events are tracked with the mediation eCPM, and a dislike choice or a
 * render failure leads to a new load.
 */
package com.mellador.cn.ad.gromore.manager

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.UIUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

/**
 * Each instance serves one ad unit id, which is passed to the base manager and to every load
 * request.
 */
class GMBannerManager(private val adUnitId:String) : BaseManager(adUnitId), AdContract {

    companion object {
        @JvmField
        val TAG = StringFog.decrypt("pM8M", "SdYmZ")
    }

    /**
     * Holds the most recently loaded ad, replaced on each non-empty load result and destroyed
     * before each new load and in onDestroy; its readiness decides isAdAvailable.
     */
    private var mTTNativeExpressAd: TTNativeExpressAd? = null

    /**
     * Created once per instance; it starts GONE and only showAd makes it visible.
     */
    private var mBannerContainer: FrameLayout? = null

    /**
     * The activity's content FrameLayout, to which the banner container is added once, so the
     * banner overlays the screen; with no activity at construction both stay null and showAd
     * returns early.
     */
    private var mRootContainer: ViewGroup? = null
    private val mNativeExpressAdListener: TTAdNative.NativeExpressAdListener
    private val mDislikeInteractionCallback: TTAdDislike.DislikeInteractionCallback
    private val mExpressAdInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener

    init {
        mBannerContainer = Utils.activity?.let { FrameLayout(it) }
        mRootContainer = Utils.activity?.findViewById<FrameLayout>(android.R.id.content)

        // 创建 LayoutParams
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, // 宽度设置为填充父容器
            FrameLayout.LayoutParams.WRAP_CONTENT // 高度设置为包裹内容
        )
        // Default gravity only; showAd overwrites it from the banner position setting on every
        // display.
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        mBannerContainer?.layoutParams = params
        mBannerContainer?.visibility = View.GONE
        mRootContainer?.addView(mBannerContainer)
        mNativeExpressAdListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                log("GMBannerManager $adUnitId: onError errorCode:$errorCode, errorMsg:$errorMsg")
                // Only a caller waiting on showAd is told of the failure; a failed preload is just
                // logged.
                if(mIsNeedShow) {
                    stopShowAdTimer()
                    callShowFail(errorCode, errorMsg ?: "")
                }
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                log("GMBannerManager $adUnitId: onNativeExpressAdLoad")
                // A null or empty result keeps any earlier ad and does not stop the show timer or
                // clear mIsNeedShow.
                if (ads.isNullOrEmpty()) return
                // Only the first ad is kept, matching setAdCount(1) in the request.
                mTTNativeExpressAd = ads.get(0)

                // A show requested before loading finished is completed now; showAd re-checks
                // readiness and loads again if mediation is not ready.
                if(mIsNeedShow) {
                    stopShowAdTimer()
                    showAd()
                }

                mTTNativeExpressAd?.let { ttNativeExpressAd ->
                    val mediationManager = ttNativeExpressAd.mediationManager
                    if (mediationManager != null) {
                        // Fill is reported with the network name and eCPM only when mediation data
                        // is present.
                        mediationManager.showEcpm?.apply {
                            trackAdFill(slotId, AdManager.transPfName(this), ecpm)
                        }
                    }
                }
            }

        }

        mDislikeInteractionCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
                log("GMBannerManager $adUnitId: TTAdDislike onShow")
            }

            // Choosing a dislike reason removes the banner and loads a replacement; because
            // onDestroy cleared mIsNeedShow, the new ad is stored but not shown until showAd is
            // called again.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                log("GMBannerManager $adUnitId: TTAdDislike onSelected")
                onDestroy()

                loadAd()
            }

            override fun onCancel() {
                log("GMBannerManager $adUnitId: TTAdDislike onCancel")
            }

        }

        mExpressAdInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                log("GMBannerManager $adUnitId: onAdClicked")
                mTTNativeExpressAd?.let { ttNativeExpressAd ->
                    val mediationManager = ttNativeExpressAd.mediationManager
                    if (mediationManager != null) {
                        mediationManager.showEcpm?.apply {
                            trackAdClick(slotId, AdManager.transPfName(this), ecpm)
                        }
                    }
                }
            }

            override fun onAdShow(view: View?, type: Int) {
                log("GMBannerManager $adUnitId: onAdShow")
                // The app listener is notified before the impression is tracked.
                AdManager.mAdListener?.onBannerAdShow()

                mTTNativeExpressAd?.let { ttNativeExpressAd ->
                    val mediationManager = ttNativeExpressAd.mediationManager
                    if (mediationManager != null) {
                        mediationManager.showEcpm?.apply {
                            trackAdImpression(slotId, AdManager.transPfName(this), ecpm)
                        }
                    }
                }
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                log("GMBannerManager $adUnitId: onRenderFail")
                // The SDK's own code and message are replaced by the fixed RENDER_FAIL error
                // before a fresh ad is requested.
                val devErr = AdErrorCode.RENDER_FAIL
                callShowFail(devErr.code, devErr.message)

                loadAd()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                log("GMBannerManager $adUnitId: onRenderSuccess")

            }
        }
    }



    /**
     * 加载广告
     */
    override fun loadAd() {
        // Requests one banner sized to the full screen width and 60 dp high, and resizes the
        // container to the same numbers so the rendered view fits; if dp2px converts at density 3,
        // a 1080 px wide screen asks for 1080 × 180 px.
        log("GMBannerManager $adUnitId: loadAd")

        // 销毁之前的广告
        mTTNativeExpressAd?.destroy()

        // With no activity or a destroyed one, nothing is requested and no load callback follows,
        // so a pending mIsNeedShow stays set.
        Utils.activity?.let { activity ->
            if (activity.isDestroyed) return

            val screenWidthInPx = UIUtils.getScreenWidthInPx(activity)
            val interactionHeightInPx = UIUtils.dp2px(activity, 60f)
            mBannerContainer?.layoutParams?.run {
                width = screenWidthInPx
            }

            mBannerContainer?.layoutParams?.run {
                height = interactionHeightInPx
            }

            val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
            // The mediation slot is muted at zero volume with bid notification on, and the result
            // arrives in mNativeExpressAdListener; portrait orientation maps to VERTICAL and any
            // other value to HORIZONTAL.
            adNativeLoader.loadBannerExpressAd(
                AdSlot.Builder()
                    .setCodeId(adUnitId)
                    .setExpressViewAcceptedSize(screenWidthInPx.toFloat(), interactionHeightInPx.toFloat())
                    .setImageAcceptedSize(screenWidthInPx, interactionHeightInPx)
                    .setUserID(UserManager.uuid)
                    .setAdCount(1)
                    .setOrientation( if (WonderSDKImpl.mOrientation == Configuration.ORIENTATION_PORTRAIT)
                        TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)
                    .setMediationAdSlot(
                        MediationAdSlot.Builder().setMuted(true).setVolume(0f).setBidNotify(true)
                            .build()
                    )
                    .build(),
                mNativeExpressAdListener
            )
        }
    }

    /**
     * Only records a request event; actual loading happens in loadAd.
     */
    override fun requestAd() {
        trackAdRequest()
    }

    /**
     * 显示广告
     */
    override fun showAd() {
        // When the ad is ready, its listeners are attached and its view is placed in the
        // container; otherwise the show is marked pending, timed, and a load is started.
        if(isAdAvailable()) {
            val expressAdView = mTTNativeExpressAd?.expressAdView
            if(expressAdView == null || mBannerContainer == null) return

            // Cleared before display so a later load callback does not show the banner a second
            // time.
            mIsNeedShow = false

            mTTNativeExpressAd?.setExpressInteractionListener(mExpressAdInteractionListener)

            mTTNativeExpressAd?.setDislikeCallback(Utils.activity, mDislikeInteractionCallback)

            // Removes any previous banner view so the container holds a single ad.
            mBannerContainer?.removeAllViews()
            val flParams = mBannerContainer?.layoutParams as FrameLayout.LayoutParams

            // mBannerPosType 0 docks the banner at the bottom, and any other value docks it at the
            // top.
            flParams.gravity = if (AdManager.mBannerPosType == 0) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                else Gravity.TOP or Gravity.CENTER_HORIZONTAL

            mBannerContainer?.layoutParams = flParams
            mBannerContainer?.visibility = View.VISIBLE
            mBannerContainer?.addView(expressAdView)

        } else {
            mIsNeedShow = true
            // 设置广告展示超时回调
            startShowAdTimer()

            loadAd()
        }
    }

    /**
     * 广告是否加载成功
     */
    override fun isAdAvailable(): Boolean {
        // True only when an ad exists and its mediation manager reports ready; a null ad or null
        // manager gives false.
        return mTTNativeExpressAd?.mediationManager?.isReady == true
    }

    /**
     * 广告销毁
     */
    override fun onDestroy() {
        // 不需要再调用广告展示类
        mIsNeedShow = false

        // Hides the container but leaves it attached to the root so a later showAd can reuse it.
        mBannerContainer?.removeAllViews()
        mBannerContainer?.visibility = View.GONE
        AdManager.mAdListener?.onBannerAdRemoved()

        // 销毁广告
        mTTNativeExpressAd?.destroy()
    }


    override fun getAdType(): AdType {
        return AdType.banner
    }

    override fun callShowFail(errorCode: Int, errorMsg: String) {
        // 不需要再调用广告展示类
        mIsNeedShow = false

        AdManager.mAdListener?.onBannerAdShowFail(errorCode, errorMsg)
    }

}
