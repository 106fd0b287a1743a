/*
 * Decode hook for callers; the key argument never affects the result.
 */
package com.mellador.cn.ad

/**
 * 隐藏字符串的解码入口：本构建不解码，原样返回所给的内容
 */
object StringFog {
    fun decrypt(data: String, key: String): String = data
}
