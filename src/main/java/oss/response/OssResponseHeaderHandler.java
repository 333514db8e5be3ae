/*
 * Copies the request id, Content-MD5 and ETag headers into the response metadata, then returns
 * false. The request id stored here is what the error handler falls back to when a failed response
 * has no usable XML body.
 */
package oss.response;

import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import sdk.http.model.ResponseMetadata;
import app.log2.StringTrimmer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class OssResponseHeaderHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) {
        ResponseMetadata responseMetadata = response.metadata;
        String requestId = httpResponse.headers().get("x-oss-request-id");
        // A missing header leaves requestId null.
        responseMetadata.requestId = requestId != null ? requestId : null;
        String headerValue = httpResponse.headers().get("Date");
        if (!(headerValue == null || headerValue.length() == 0)) {
            // English locale keeps day and month names parsing the same on any device locale, and
            // the GMT zone matches the literal suffix in the pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                dateFormat.parse(headerValue);
            }
            catch (ParseException e) {
                // A Date value that doesn't fit the pattern only prints a stack trace; header
                // handling continues.
                e.printStackTrace();
            }
        }
        responseMetadata.contentMd5 = httpResponse.headers().get("Content-MD5");
        headerValue = httpResponse.headers().get("ETag");
        responseMetadata.eTag = StringTrimmer.trimAndUnquote(headerValue != null ? headerValue : null);
        return false;
    }
}
