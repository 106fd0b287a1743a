/*
 * Records the host activity, its application context and its current orientation, then loads the
 * asset config and pre-initialises ads; the config has to be loaded before AdManager.preInit reads
 * it.
 */
package com.mellador.cn.common

import android.app.Activity
import android.content.res.Configuration
import com.mellador.cn.ad.AdManager
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.Utils

/**
 * SDK 入口：宿主 Activity 先调用 init，再调用 AdManager.startAd()
 */
object WonderSDKImpl {
    /**
     * Portrait until init reads the host's actual orientation.
     */
    var mOrientation = Configuration.ORIENTATION_PORTRAIT

    fun init(activity: Activity) {
        Utils.activity = activity
        Utils.context = activity.applicationContext
        mOrientation = activity.resources.configuration.orientation
        ConfigManager.load(activity)
        AdManager.preInit()
    }
}
