package app.media.uploader.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A date as HTTP headers write it (RFC 1123, GMT), e.g. "Tue, 03 Jun 2008 11:05:30 GMT".
 */
fun formatHttp(date: Date): String =
    SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }.format(date)
