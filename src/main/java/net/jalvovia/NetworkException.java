/*
 * Checked exception carrying neither a message nor a cause.
 */
package net.jalvovia;

/**
 * 网络异常的封装类。
 */
public class NetworkException extends Exception {

    public NetworkException() {
        super();
    }

}
