package com.app.uploader.util

import android.util.Base64
import java.security.MessageDigest

/**
 * Digests of the uploader: the MD5 of a slice and its Base64 text (as Content-MD5 wants it), and
 * the request signature, the hex MD5 of the sorted parameters and the business secret.
 */
fun ByteArray.digestBytes(): ByteArray = MessageDigest.getInstance("MD5").digest(this)

fun ByteArray.encodeToString(): String = Base64.encodeToString(this, Base64.NO_WRAP)

fun computeSignature(text: String): String =
    text.toByteArray(Charsets.UTF_8).digestBytes().joinToString("") { String.format("%02x", it) }
