/*
 * Shared holders that WonderSDKImpl.init sets; reading context before init throws.
 */
package com.mellador.cn.common.utils

import android.app.Activity
import android.content.Context

object Utils {
    var activity: Activity? = null
    lateinit var context: Context
}
