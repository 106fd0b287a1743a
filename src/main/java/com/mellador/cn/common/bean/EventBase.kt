/*
 * Copies an event type's getDType() result and a timestamp's decimal text into d_type and t once,
 * when the object is built.
 */
package com.mellador.cn.common.bean

open class EventBase(eventType: EventType, ts: Long) {
    var d_type: String?
    var t: String

    init {
        this.d_type = eventType.getDType()
        this.t = ts.toString()
    }

    override fun toString(): String {
        return "EventBase(d_type=$d_type" +
                "$t)"
    }


}
