package bifrost.upload.error;

import r0.s.c.i;

/**
 * The code argument is accepted but never stored.
 */
public class CodedUploadException extends UploadException {
    public CodedUploadException(String message, int code) {
        super(message);
        i.f(message, "message");
    }
}
