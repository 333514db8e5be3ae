package app.cloud.storage.util

import android.webkit.MimeTypeMap
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Helpers of the object-store clients: request dates (ISO 8601, UTC), MD5 digests and their hex
 * forms, and the content type of a file from its extension.
 */
fun formatDate(date: Date): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(date)

fun md5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)

fun toHex(data: ByteArray): String = data.joinToString("") { String.format("%02x", it) }

/** The bytes of a hex text such as an ETag's MD5; throws on an odd length or a non-hex digit. */
fun CharArray.fromHex(): ByteArray {
    require(size % 2 == 0) { "odd number of hex digits" }
    return ByteArray(size / 2) { i ->
        val hi = Character.digit(this[2 * i], 16)
        val lo = Character.digit(this[2 * i + 1], 16)
        require(hi >= 0 && lo >= 0) { "not a hex digit" }
        ((hi shl 4) or lo).toByte()
    }
}

fun File.getMimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.US)) ?: "application/octet-stream"
