/*
 * Holds a login result made of a uuid string and a created_at Long. Equals, hashCode and toString
 * all use exactly these two fields.
 */
package com.mellador.cn.common.bean

/**
 * 登录响应体
 */
data class LoginResponse(
    var uuid: String,
    var created_at: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is LoginResponse)
            return false


        if (this.uuid != other.uuid) {
            return false
        }

        return this.created_at == other.created_at
    }

    /**
     * Matches equals field for field. For example, a uuid hashing to h and created_at 7 give 31 *
     * h + 7.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + created_at.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginResponse(uuid=$uuid, created_at=$created_at)"
    }
}
