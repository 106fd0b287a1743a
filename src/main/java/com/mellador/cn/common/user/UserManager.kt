/*
 * Per-install user id, stored under key uuid in the private wonder_user preferences.
 */
package com.mellador.cn.common.user

import android.content.Context
import com.mellador.cn.common.utils.Utils
import java.util.UUID

object UserManager {
    private const val PREFS_NAME = "wonder_user"
    private const val KEY_UUID = "uuid"

    /**
     * 用户 id：首次生成后保存在 SharedPreferences
     */
    val uuid: String
        get() {
            val prefs = Utils.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getString(KEY_UUID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }
        }
}
