/*
 * Unchecked base exception for routing errors, carrying either a message or a cause.
 */
package app.router.error;

/**
 * 路由相关的异常基类
 */

public class RouterBaseException extends RuntimeException {

    public RouterBaseException(String desc) {
        super(desc);
    }

    public RouterBaseException(Throwable cause) {
        super(cause);
    }
}
