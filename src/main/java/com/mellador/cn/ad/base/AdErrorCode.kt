/*
 * Pairs a numeric code with a message for failures reported through callShowFail.
 */
package com.mellador.cn.ad.base

enum class AdErrorCode(val code: Int, val message: String) {
    //展示超时
    SHOW_TIMEOUT(10000002, "ad show timed out"),
    //渲染或视频播放失败
    RENDER_FAIL(10000003, "ad render or video failed")
}
