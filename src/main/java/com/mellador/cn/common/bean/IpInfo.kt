/*
 * Pairs an Info with an integer is_enable. Equality and hashing first use Info's own equals and
 * hashCode, then compare or mix in the integer.
 */
package com.mellador.cn.common.bean

data class IpInfo(
    val info: Info, val is_enable: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is IpInfo)
            return false

        if (this.info != other.info) {
            return false
        }

        return this.is_enable == other.is_enable
    }

    /**
     * Computes 31 times the hash of info, plus is_enable.
     */
    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + is_enable.hashCode()
        return result
    }

    override fun toString(): String {
        return "IpInfo(info=$info, is_enable=$is_enable)"
    }
}
