/*
 * Holds one user event: the event type and timestamp go to EventBase, and the other fields are
 * filled in afterwards. The base class derives d_type and t once, at construction, so changing
 * eventType or ts later does not update them.
 */
package com.mellador.cn.common.bean

data class Event(
    var eventType: EventType,
    var ts: Long
) : EventBase(eventType, ts) {
    /**
     * 指用户离触发行为最近的一个位置编号，用于记录位置编号
     */
    var id: Long = 0

    /**
     * 事件标签ID，用户的一次行为事件编号
     */
    var act: String? = null

    /**
     * 点评词，用户主动发送的某条消息或者关键词
     */
    var wds: String? = null

    /**
     * 一级标签id
     */
    var tab1: String? = null

    /**
     * 二级标签id
     */
    var tab2: String? = null

    /**
     * 三级标签id
     */
    var tab3: String? = null

    /**
     * 四级标签id
     */
    var tab4: String? = null

    /**
     * 五级标签id
     */
    var tab5: String? = null

    /**
     * 广告编号
     */
    var ad_t: String? = null

    /**
     * 指用户点击的那个位置的编号，或者刚好停留在那个位置
     */
    var pdi: String? = null

    /**
     * 商品类型编号
     */
    var pdt: String? = null

    /**
     * 商品标签编号
     */
    var pdn: String? = null

    /**
     * 原商品标签编号
     */
    var odn: String? = null
    /**
     * Only eventType and ts decide equality. Two events that differ only in id, act, the tab
     * levels or the product fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Event)
            return false

        if (this.eventType != other.eventType)
            return false


        return this.ts == other.ts

    }

    /**
     * Uses the same two fields as equals, so equal events hash alike. For example, ts 5 gives
     * eventType.hashCode() * 31 + 5.
     */
    override fun hashCode(): Int {
        return eventType.hashCode() * 31 + ts.hashCode()
    }

    override fun toString(): String {
        return "Event(eventType=$eventType" +
                "$ts)"
    }


}
