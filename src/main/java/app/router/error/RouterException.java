/*
 * Unchecked routing exception that is built only from a message.
 */
package app.router.error;

/**
 * 路由相关业务异常处理
 */
public class RouterException extends RouterBaseException {

    public RouterException(String desc) {
        super(desc);
    }
}
