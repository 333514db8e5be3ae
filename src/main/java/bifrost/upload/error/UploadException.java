/*
 * Base upload failure on SdkException with message-only and message-with-cause constructors; the
 * null checks run after super, so a null argument throws once the parent is built.
 */
package bifrost.upload.error;

import sdk.http.model.SdkException;

import kotlin.jvm.internal.Intrinsics;
public class UploadException extends SdkException {
    public UploadException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(cause, "cause");
    }
}
