package bifrost.upload.error;

import sdk.http.model.SdkException;

import r0.s.c.i;

/**
 * Base type for upload errors. Both message and cause must be non-null.
 */
public class UploadException extends SdkException {
    public UploadException(String message) {
        super(message);
        i.f(message, "message");
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
        i.f(message, "message");
        i.f(cause, "cause");
    }
}
