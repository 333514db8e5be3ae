/*
 * Copies the x-amz-request-id, Transfer-Encoding and ETag headers into the response metadata, then
 * returns false. The request id stored here is what the error handler later uses when a failed
 * response has an empty-string-free but non-XML body or no body at all.
 */
package s3.response;

import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import sdk.http.model.ResponseMetadata;
import app.log2.StringTrimmer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class S3ResponseHeaderHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) {
        ResponseMetadata responseMetadata = response.metadata;
        String requestId = httpResponse.headers().get("x-amz-request-id");
        // A missing header leaves requestId null, which the error handler then carries into its
        // exception.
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
        headerValue = httpResponse.headers().get("Transfer-Encoding");
        responseMetadata.transferEncoding = headerValue != null ? headerValue : null;
        httpResponse.headers().get("Server");
        headerValue = httpResponse.headers().get("ETag");
        responseMetadata.eTag = StringTrimmer.trimAndUnquote(headerValue != null ? headerValue : null);
        return false;
    }
}
