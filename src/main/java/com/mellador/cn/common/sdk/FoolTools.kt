/*
 * Tells whether a configured hex string equals the app's own signing-certificate fingerprint.
 */
package com.mellador.cn.common.sdk

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object FoolTools {
    /**
     * fool 为当前应用签名证书的 SHA-256 指纹（十六进制）时才为 true
     */
    fun isFool(context: Context, fool: String?): Boolean {
        // Null, empty or blank input gives false without querying the package manager.
        if (fool.isNullOrBlank()) return false
        // This flag and signingInfo need API 28 or later.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signers = packageInfo.signingInfo?.apkContentsSigners ?: return false
        // One matching signer is enough. %02x writes each byte as two lowercase digits (byte -1
        // becomes "ff", giving 64 characters in all), and case is ignored in the comparison.
        return signers.any { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .joinToString("") { "%02x".format(it) }
                .equals(fool, ignoreCase = true)
        }
    }
}
