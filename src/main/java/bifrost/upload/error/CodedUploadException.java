/*
 * UploadException built from a message and an int code; a null message is rejected.
 */
package bifrost.upload.error;

import kotlin.jvm.internal.Intrinsics;
public class CodedUploadException extends UploadException {
    public CodedUploadException(String message, int code) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
