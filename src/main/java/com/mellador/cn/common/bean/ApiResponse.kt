/*
 * Maps a JSON reply with code, msg and data keys through Gson, with the payload typed by T.
 */
package com.mellador.cn.common.bean

import com.google.gson.annotations.SerializedName

data class ApiResponse<out T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: T? = null
)
