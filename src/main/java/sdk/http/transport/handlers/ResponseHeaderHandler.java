/*
 * Copies the request id, Content-Length, Transfer-Encoding and ETag headers of an okhttp response
 * into response.metadata and always returns false. ResponseBodyHandler decides from that
 * contentLength and transferEncoding whether to read the body, and ErrorResponseHandler may take
 * the request id from it, so this handler must run before them for those values to come from the
 * headers.
 */
package sdk.http.transport.handlers;

import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import sdk.http.model.ResponseMetadata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;



public final class ResponseHeaderHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) {
        ResponseMetadata metadata = response.metadata;
        String requestId = httpResponse.header("x-bce-request-id");
        String nextAppendOffset = null;
        if (requestId == null) {
            requestId = null;
        }
        // An absent x-bce-request-id header stores null, replacing any earlier value.
        metadata.requestId = requestId;
        httpResponse.header("x-bce-content-sha256");
        httpResponse.header("Content-Disposition");
        httpResponse.header("Content-Encoding");
        String contentLength = httpResponse.header("Content-Length");
        if (contentLength == null) {
            contentLength = null;
        }
        // A missing Content-Length becomes 0, as on a chunked reply; a non-numeric value makes
        // Long.parseLong throw NumberFormatException out of handle.
        metadata.contentLength = contentLength != null ? Long.parseLong(contentLength) : 0;
        httpResponse.header("Content-MD5");
        httpResponse.header("Content-Range");
        httpResponse.header("Content-Type");
        String date = httpResponse.header("Date");
        if (date == null) {
            date = null;
        }
        if (date != null && date.length() != 0) {
            // The pattern expects an English day and month name, a four-digit year, a 24-hour time
            // and a literal GMT, read in the GMT zone; a ParseException is printed and does not
            // fail handle.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String transferEncoding = httpResponse.header("Transfer-Encoding");
        // Stored as-is, including null, for ResponseBodyHandler's case-insensitive chunked test.
        metadata.transferEncoding = transferEncoding == null ? null : transferEncoding;
        httpResponse.header("Location");
        String eTag = httpResponse.header("ETag");
        if (eTag == null) {
            eTag = null;
        }
        if (eTag != null) {
            // Every double quote is removed, so a quoted value "abc" becomes abc; without the
            // header the field keeps its earlier value.
            metadata.eTag = StringsKt.replace(eTag, "\"", "", false);
        }
        String crc32 = httpResponse.header("x-bce-content-crc32");
        if (crc32 == null) {
            crc32 = null;
        }
        if (crc32 != null) {
            // A non-numeric CRC32 value is tolerated silently.
            try {
                Long.parseLong(crc32);
            } catch (NumberFormatException ignored) {
            }
        }
        String expires = httpResponse.header("Expires");
        if (expires == null) {
            expires = null;
        }
        if (expires != null && expires.length() != 0) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                simpleDateFormat.parse(expires);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String lastModified = httpResponse.header("Last-Modified");
        if (lastModified == null) {
            lastModified = null;
        }
        if (lastModified != null && lastModified.length() != 0) {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                simpleDateFormat.parse(lastModified);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        httpResponse.header("Server");
        httpResponse.header("x-bce-debug-id");
        String appendOffset = httpResponse.header("x-bce-next-append-offset");
        if (appendOffset != null) {
            nextAppendOffset = appendOffset;
        }
        if (nextAppendOffset != null) {
            // Unlike the CRC32 header, a non-numeric next append offset throws
            // NumberFormatException out of handle.
            Long.parseLong(nextAppendOffset);
        }
        return false;
    }
}
