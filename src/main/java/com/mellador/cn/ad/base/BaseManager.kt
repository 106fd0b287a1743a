/*
 * Shared base for each ad format's manager. It keeps the unit id it was built with, runs a show
 * time-out and reports ad events. The timer waits ten seconds on the main thread, then calls the
 * subclass's callShowFail with SHOW_TIMEOUT, but only if mIsNeedShow is still true at that moment.
 * Each track method builds one JSON property set tagged with the format and unit id and passes it
 * as text to TAManager.trackEvent.
 */
package com.mellador.cn.ad.base

import com.mellador.cn.ad.AdManager
import com.mellador.cn.common.stat.TAManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class BaseManager(private val adUnitId: String) : AdContract {

    companion object {
        /**
         * In milliseconds, as delay takes them, so a show has 10 s.
         */
        const val SHOW_AD_TIME_OUT = 10_000L
        const val EVENT_AD_REQUEST = "ad_request"
        const val EVENT_AD_FILL = "ad_fill"
        const val EVENT_AD_SHOW = "ad_show"
        const val EVENT_AD_CLICK = "ad_click"
        const val EVENT_AD_SHOW_DONE = "ad_show_done"
    }

    /**
     * 加载完成后是否需要展示
     */
    protected var mIsNeedShow = false

    /**
     * 展示超时计时任务
     */
    private var mShowAdTimer: Job? = null

    fun startShowAdTimer() {
        // Cancels any earlier timer first, so a repeated start restarts the count instead of
        // leaving two time-outs that could each report a failure.
        stopShowAdTimer()
        mShowAdTimer = CoroutineScope(Dispatchers.Main).launch {
            delay(SHOW_AD_TIME_OUT)
            // Read after the wait: if mIsNeedShow became false meanwhile, no failure is reported.
            if (mIsNeedShow) {
                callShowFail(AdErrorCode.SHOW_TIMEOUT.code, AdErrorCode.SHOW_TIMEOUT.message)
            }
        }
    }

    fun stopShowAdTimer() {
        // Cancelling a finished or already cancelled job does nothing, so this may be called
        // before any start.
        mShowAdTimer?.cancel()
    }

    /**
     * Request events carry only ad_type and ad_unit_id, because org.json's put with a null value
     * removes the key instead of storing it.
     */
    fun trackAdRequest() = trackAd(EVENT_AD_REQUEST, null, null, null)

    fun trackAdFill(slotId: String?, pfName: String, ecpm: String?) = trackAd(EVENT_AD_FILL, slotId, pfName, ecpm)

    fun trackAdImpression(slotId: String?, pfName: String, ecpm: String?) = trackAd(EVENT_AD_SHOW, slotId, pfName, ecpm)

    fun trackAdClick(slotId: String?, pfName: String, ecpm: String?) = trackAd(EVENT_AD_CLICK, slotId, pfName, ecpm)

    fun trackAdImpressionDone(slotId: String?, pfName: String, ecpm: String?) =
        trackAd(EVENT_AD_SHOW_DONE, slotId, pfName, ecpm)

    private fun trackAd(eventName: String, slotId: String?, pfName: String?, ecpm: String?) {
        val properties = JSONObject()
            .put("ad_type", AdManager.getAdTypeName(getAdType()))
            .put("ad_unit_id", adUnitId)
            .put("slot_id", slotId)
            .put("platform", pfName)
            .put("ecpm", ecpm)
        TAManager.trackEvent(eventName, properties.toString())
    }
}
