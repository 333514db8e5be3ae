package net.jalvovia.parser;

import java.io.UnsupportedEncodingException;

import net.jalvovia.ResponseParser;

/**
 * A parser of a text answer: the body is decoded in its charset and handed to parseField, which
 * subclasses supply. A failure of parseField fails the request (it reaches the listener's
 * onFailure).
 */
public abstract class AbstractResponseParser<T> implements ResponseParser<T> {

    /**
     * Turns the answer's text into the response; param is null when called for a whole body.
     */
    public abstract Object parseField(String text, String param) throws Exception;

    @Override
    public T parse(byte[] data, String charset) {
        String text;
        try {
            text = data == null ? "" : new String(data, charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return parseText(text, charset);
    }

    /** The same for a body already decoded. */
    @SuppressWarnings("unchecked")
    public T parseText(String text, String charset) {
        try {
            return (T) parseField(text, null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
