/*
 * Decodes Base64 with default flags and reads the bytes as UTF-8. Malformed input throws
 * IllegalArgumentException.
 */
package security.codec.core

import android.util.Base64

object Base64Decoder {
    @JvmStatic
    fun decodeData(data: String): String = String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
}
