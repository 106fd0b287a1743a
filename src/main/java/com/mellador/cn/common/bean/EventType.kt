/*
 * Event kinds, each paired with the string that getDType returns.
 */
package com.mellador.cn.common.bean

enum class EventType(private val dType: String) {
    EVENT("event"),
    DEVICE_INFO("device_info");

    fun getDType(): String = dType
}
