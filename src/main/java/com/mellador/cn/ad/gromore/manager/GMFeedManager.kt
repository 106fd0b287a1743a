/*
 * Loads, shows and tears down a single feed ad for one ad unit through the TTAdSdk mediation
 * layer, placing it in a container attached to the current activity's content view. loadAd
 * requests one ad, and the result arrives asynchronously in mFeedAdListener, which stores it. If
 * showAd asked earlier while nothing was ready, that listener calls showAd again. showAd either
 * renders an express ad, which mExpressAdInteractionListener places on success, or builds a
 * self-rendered view with FeedAdUtils. mIsNeedShow, shared with BaseManager's show timer, marks a
 * pending show that load success, load error or callShowFail resolves.
 */
package com.mellador.cn.ad.gromore.manager

import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.StringFog
import com.mellador.cn.ad.base.AdContract
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.AdType
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.ad.utils.FeedAdUtils
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.UIUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

/**
 * One instance serves one ad unit and keeps at most one loaded TTFeedAd at a time.
 */
class GMFeedManager(private val adUnitId: String) : BaseManager(adUnitId), AdContract {

    private var mTTFeedAd: TTFeedAd? = null

    /**
     * Built only if an activity exists at construction time. If none does, both containers stay
     * null and every later ?. call on them does nothing.
     */
    private var mFeedContainer: FrameLayout? = Utils.activity?.let { FrameLayout(it) }
    private var mRootContainer: ViewGroup? = Utils.activity?.findViewById<FrameLayout>(android.R.id.content)

    /**
     * Attaches the container once, hidden and anchored at bottom centre. Later shows only swap its
     * children and adjust its margins.
     */
    init {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        mFeedContainer?.layoutParams = lp
        mFeedContainer?.visibility = View.GONE
        mRootContainer?.addView(mFeedContainer)
    }

    override fun loadAd() {
        log("GMFeedManager $adUnitId: loadAd")
        // The previous ad is destroyed before any check, so it is released even when the load is
        // then abandoned for lack of a live activity.
        mTTFeedAd?.destroy()
        val activity = Utils.activity
        if (activity == null || activity.isDestroyed) {
            return
        }
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val screenW = UIUtils.getScreenWidthInPx(activity)
        val screenDp = UIUtils.px2dip(activity, screenW)
        // Express width is the screen width converted by px2dip, and 0 is passed as height.
        // Portrait mOrientation maps to VERTICAL and any other value to HORIZONTAL. The mediation
        // slot is muted with volume 0.
        val adSlot =
            AdSlot.Builder().setCodeId(adUnitId).setExpressViewAcceptedSize(screenDp.toFloat(), 0f)
                .setImageAcceptedSize(screenW, UIUtils.dp2px(activity, 0f)).setAdCount(1)
                .setUserID(UserManager.uuid)
                .setOrientation(if (WonderSDKImpl.mOrientation == Configuration.ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)
                .setMediationAdSlot(
                    MediationAdSlot.Builder().setMuted(true).setVolume(0f).setBidNotify(true)
                        .build()
                ).build()
        adNativeLoader.loadFeedAd(adSlot, mFeedAdListener)
    }

    /**
     * Only records the request for tracking; it does not load anything.
     */
    override fun requestAd() {
        trackAdRequest()
    }

    override fun showAd() {
        val activity = Utils.activity
        val mediationManager = mTTFeedAd?.mediationManager
        // If any piece is missing, the show becomes pending. The timer runs, and the next
        // successful load re-enters showAd through onFeedAdLoad.
        if (!isAdAvailable() || activity == null || mTTFeedAd == null || mediationManager == null) {
            mIsNeedShow = true
            startShowAdTimer()
            loadAd()
            return
        } else {
            mIsNeedShow = false
            log("GMFeedManager $adUnitId，isExpress：${mediationManager.isExpress}")
            // Express ads are not added here; the view is placed only once onRenderSuccess fires.
            if (mediationManager.isExpress) {
                //try to ad express to activity
                mTTFeedAd?.setExpressRenderListener(mExpressAdInteractionListener)
                mTTFeedAd?.render()
            } else {
                // use self-rendering mode
                //create natvie ad view
                val nativeAdView = FeedAdUtils.getFeedAdFromFeedInfo(
                    mTTFeedAd!!, activity, null, mAdInteractionListener
                )
                // The callback returns true after destroying the current ad and loading a
                // replacement.
                FeedAdUtils.setOnDisLikeCallBack { _ ->
                    onDestroy()
                    loadAd()
                    true
                }
                //show ad create by oneself
                if (nativeAdView != null) {
                    UIUtils.removeFromParent(nativeAdView)
                    nativeAdView.setBackgroundColor(Color.WHITE)
                    mFeedContainer?.removeAllViews()
                    checkLayoutParam()
                    mFeedContainer?.addView(nativeAdView)
                    mFeedContainer?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getAdType(): AdType = AdType.feed

    /**
     * False whenever no ad is stored or its mediation manager is absent.
     */
    override fun isAdAvailable(): Boolean = mTTFeedAd?.mediationManager?.isReady == true

    /**
     * Hides and empties the container and notifies the app listener before destroying the ad. It
     * also cancels any pending show.
     */
    override fun onDestroy() {
        mIsNeedShow = false
        mFeedContainer?.removeAllViews()
        mFeedContainer?.visibility = View.GONE
        AdManager.mAdListener?.onFeedAdRemoved()
        mTTFeedAd?.destroy()
    }

    companion object {
        @JvmField
        val TAG: String = StringFog.decrypt("", "")
    }

    /**
     * Recomputes margins on every show so changes to AdManager's position settings take effect.
     * With mFeedYOffset 100 on a 2668 px screen, 100*2668/1334 gives 200 px; integer division
     * truncates. mFeedPosType 0 anchors to the bottom, and any other value anchors to the top.
     */
    private fun checkLayoutParam() {
        val layoutParams = mFeedContainer?.layoutParams as FrameLayout.LayoutParams
        val surfaceHeight = UIUtils.getScreenHeightInPx(Utils.context)
        val yOffsetPixel = AdManager.mFeedYOffset * surfaceHeight / 1334
        if (AdManager.mFeedPosType == 0) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            layoutParams.bottomMargin = yOffsetPixel
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            layoutParams.topMargin = yOffsetPixel
        }
        mFeedContainer?.layoutParams = layoutParams
    }

    /**
     * A dislike selection removes the ad and immediately loads a new one. Cancel and show only
     * log.
     */
    private val mDislikeInteractionCallback = object : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            log("GMFeedManager $adUnitId: TTAdDislike onSelected")
            onDestroy()
            loadAd()
        }

        override fun onCancel() {
            log("GMFeedManager $adUnitId: TTAdDislike onCancel")
        }

        override fun onShow() {
            log("GMFeedManager $adUnitId: TTAdDislike onShow")
        }
    }

    private val mFeedAdListener = object : TTAdNative.FeedAdListener {
        override fun onError(errorCode: Int, errorMsg: String?) {
            log("GMFeedManager $adUnitId: onError errorCode:${errorCode}, errorMsg:${errorMsg}")
            // Errors are surfaced only when a show is pending; a failed background load is just
            // logged.
            if (mIsNeedShow) {
                stopShowAdTimer()
                callShowFail(errorCode, errorMsg ?: StringFog.decrypt("", ""))
            }
        }

        override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
            log("GMFeedManager $adUnitId: onFeedAdLoad")
            // With no ads, nothing is stored, and a pending show keeps waiting on its timer.
            if (ads == null || ads.isEmpty()) {
                return
            }

            // Only the first ad is kept, matching the ad count of 1 requested in loadAd.
            mTTFeedAd = ads[0]
            mTTFeedAd?.setDislikeCallback(Utils.activity, mDislikeInteractionCallback)
            // The timer stops before showAd so the timeout cannot fire after the show begins.
            if (mIsNeedShow) {
                stopShowAdTimer()
                showAd()
            }
            // Fill is tracked whenever ecpm info exists, whether or not a show was pending.
            mTTFeedAd?.mediationManager?.showEcpm?.apply {
                trackAdFill(
                    slotId,
                    AdManager.transPfName(this),
                    ecpm
                )
            }
        }
    }

    private val mExpressAdInteractionListener = object : MediationExpressRenderListener {
        override fun onRenderFail(view: View?, message: String?, code: Int) {
            log("GMFeedManager $adUnitId: onRenderFail")
            // Reports RENDER_FAIL through callShowFail, which clears mIsNeedShow, and then reloads
            // so a fresh ad is ready.
            AdErrorCode.RENDER_FAIL.apply {
                callShowFail(this.code, this.message)
            }
            loadAd()
        }

        override fun onAdClick() {
            log("GMFeedManager $adUnitId: onAdClick")
            mTTFeedAd?.mediationManager?.showEcpm?.apply {
                trackAdClick(slotId, AdManager.transPfName(this), ecpm)
            }
        }

        // Impression tracking uses the same slotId, platform name and ecpm triple as fill and
        // click.
        override fun onAdShow() {
            log("GMFeedManager $adUnitId: onAdShow")
            AdManager.mAdListener?.onFeedAdShow()
            mTTFeedAd?.mediationManager?.showEcpm?.apply {
                trackAdImpression(slotId, AdManager.transPfName(this), ecpm)
            }
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float, isRenderSuccess: Boolean) {
            log("GMFeedManager $adUnitId: onRenderSuccess")
            // The view is detached from any previous parent first, because a view cannot be added
            // to two parents.
            val adView: View? = mTTFeedAd?.adView
            if (adView != null) {
                adView.setBackgroundColor(Color.WHITE)
            }
            UIUtils.removeFromParent(adView)
            mFeedContainer?.removeAllViews()
            checkLayoutParam()
            mFeedContainer?.visibility = View.VISIBLE
            mFeedContainer?.addView(adView)

        }
    }

    /**
     * Listener for self-rendered ads. Only onAdClicked tracks a click; onAdCreativeClick only
     * logs.
     */
    private var mAdInteractionListener: TTNativeAd.AdInteractionListener = object : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
            log("GMFeedManager $adUnitId 自渲染 onAdClicked")
            mTTFeedAd?.mediationManager?.showEcpm?.apply {
                trackAdClick(slotId, AdManager.transPfName(this), ecpm)
            }
        }

        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            log("GMFeedManager $adUnitId 自渲染 onAdCreativeClick")
        }

        override fun onAdShow(ad: TTNativeAd?) {
            log("GMFeedManager $adUnitId 自渲染 onAdShow")
            AdManager.mAdListener?.onFeedAdShow()
            mTTFeedAd?.mediationManager?.showEcpm?.apply {
                trackAdImpression(slotId, AdManager.transPfName(this), ecpm)
            }
        }

    }

    /**
     * Clears the pending flag before notifying, so a later load does not trigger a show again.
     */
    override fun callShowFail(errorCode: Int, errorMsg: String) {
        mIsNeedShow = false
        AdManager.mAdListener?.onFeedAdShowFail(errorCode, errorMsg)
    }

}
