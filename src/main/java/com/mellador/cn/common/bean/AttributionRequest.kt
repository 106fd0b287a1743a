/*
 * Holds platform, Android ID and package name together as one mutable data value.
 */
package com.mellador.cn.common.bean

data class AttributionRequest(
    var platform: String,
    var android_id: String,
    var package_name: String
)
