/*
 * Unchecked exception that wraps a cause, carries a message, or both, so errors can pass without
 * being declared.
 */
package app.pingback.exception;

/**
 * 自定义异常类，用于框架内部标识需要关注的错误
 */
public class PingbackException extends RuntimeException {
    public PingbackException(Exception e) {
        super(e);
    }

    public PingbackException(String message) {
        super(message);
    }

    public PingbackException(String message, Exception e) {
        super(message, e);
    }
}
