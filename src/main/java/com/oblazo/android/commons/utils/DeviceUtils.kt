package com.oblazo.android.commons.utils

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Device helpers.
 */
object DeviceUtils {

    /**
     * Hex-encoded HMAC of data keyed with key, e.g. hMac("HmacSHA256", externalId, appKey). Null
     * data (a logged-out device) gives null, as does a null or empty key or an unknown algorithm.
     */
    @JvmStatic
    fun hMac(algorithm: String, data: String?, key: String?): String? {
        if (data == null || key.isNullOrEmpty()) {
            return null
        }
        return try {
            val mac = Mac.getInstance(algorithm)
            mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), algorithm))
            mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log("[IND]DeviceUtils").e("hMac: ${e.localizedMessage}").writeLog()
            null
        }
    }
}
