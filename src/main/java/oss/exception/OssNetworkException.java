/*
 * Final protocol-exception subtype, made from a message and an HTTP code.
 */
package oss.exception;

public final class OssNetworkException extends OssProtocolException {
    public OssNetworkException(String message, int httpCode) {
        super(message, httpCode);
    }
}
