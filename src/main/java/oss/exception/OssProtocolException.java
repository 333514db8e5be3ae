/*
 * Client exception made from a message and an HTTP status code.
 */
package oss.exception;

public class OssProtocolException extends OssClientException {
    public OssProtocolException(String message, int httpCode) {
        super(message);
    }
}
