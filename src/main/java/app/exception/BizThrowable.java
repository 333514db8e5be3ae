/*
 * Exception type exposing a business message and the throwable to report.
 */
package app.exception;

/**
 * 带有额外描述信息的异常
 */
public interface BizThrowable {
    String getBizMessage();

    Throwable getThrowable();
}
