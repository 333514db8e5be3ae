/*
 * Pairs body content of any type with a content-type string and a ContentType kind; the
 * constructor stores all three as given.
 */
package net.jalvovia;

/**
 * This class represents the body parameters of a request.
 */
public class RequestBody<T> {

    public enum ContentType {
        STRING_BODY, JSON_BODY,
        BYTE_ARRAY_BODY, FORM_BODY, POST_FILE_BODY,
    }

    public T content;
    public String contentType;
    public ContentType type;

    public RequestBody(T content, String contentType, ContentType type) {

        this.content = content;
        this.contentType = contentType;
        this.type = type;
    }
}
