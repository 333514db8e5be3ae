/*
 * Throwable that carries a business code string, and whose getMessage returns the message it was
 * given rather than text derived from the cause.
 */
package app.beat.net;

/**
 * 业务码异常
 *
 */
public class ApiException extends Throwable {
    public String code;
    private String message;

    public ApiException(String code, String message, Throwable cause) {
        super(cause);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
