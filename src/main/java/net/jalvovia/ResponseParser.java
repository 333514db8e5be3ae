package net.jalvovia;

/**
 * HTTP response parser interface.
 */
public interface ResponseParser<T> {
    /**
     * Turns raw bytes in the given charset into the response type.
     */
    T parse(byte[] data, String charset);
}
