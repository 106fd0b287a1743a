/*
 * Binds both assets to config classes with Gson. The content field of bms_config.json is turned
 * back into a JSON tree and read again as BmsContentConfig.
 */
package com.mellador.cn.common.cofing

import android.content.Context
import com.google.gson.Gson
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.BmsContentConfig
import com.mellador.cn.common.bean.SdkConfig

/**
 * 读取 assets 中的 sdk_config.json 与 bms_config.json
 */
object ConfigManager {
    var sdkConfig: SdkConfig? = null
    var bmsContentConfig: BmsContentConfig? = null

    fun load(context: Context) {
        val gson = Gson()
        // A missing asset makes assets.open throw, so load stops there and the fields assigned
        // after it keep their previous values.
        sdkConfig = gson.fromJson(readAsset(context, "sdk_config.json"), SdkConfig::class.java)
        val bmsConfig = gson.fromJson(readAsset(context, "bms_config.json"), BmsConfig::class.java)
        bmsContentConfig = gson.fromJson(gson.toJsonTree(bmsConfig.content), BmsContentConfig::class.java)
    }

    private fun readAsset(context: Context, name: String): String =
        context.assets.open(name).bufferedReader().use { it.readText() }
}
