/*
 * One lazily made analytics instance receives every event; properties arrive as JSON text.
 */
package com.mellador.cn.common.stat

import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.Utils
import org.json.JSONObject

/**
 * 埋点上报：首次上报时用 SdkConfig 的 ta_app_id 与 ta_url 启动统计 SDK
 */
object TAManager {
    private var mInstance: ThinkingAnalyticsSDK? = null

    fun trackEvent(eventName: String, properties: String) {
        // Without a config the event is dropped and nothing is cached, so a later call tries
        // again.
        val instance = mInstance ?: ConfigManager.sdkConfig?.let {
            ThinkingAnalyticsSDK.sharedInstance(Utils.context, it.ta_app_id, it.ta_url)
        }?.also { mInstance = it } ?: return
        // An empty string gives empty properties; any other string must be valid JSON, or
        // JSONObject throws.
        instance.track(eventName, if (properties.isEmpty()) JSONObject() else JSONObject(properties))
    }
}
