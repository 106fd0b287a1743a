/*
 * Debug log under tag WonderSDK; silent until the loaded config enables it.
 */
package com.mellador.cn.common.utils

import android.util.Log
import com.mellador.cn.common.cofing.ConfigManager

fun log(msg: String) {
    if (ConfigManager.sdkConfig?.logEnable == true) {
        Log.d("WonderSDK", msg)
    }
}
