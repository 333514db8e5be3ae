/*
 * CodedUploadException subtype passing its message and code straight up.
 */
package bifrost.upload.error;

public final class ServerUploadException extends CodedUploadException {
    public ServerUploadException(String message, int code) {
        super(message, code);
    }
}
