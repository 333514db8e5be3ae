package app.feed.publish;

/**
 * Carries a response message string.
 */
public class ResponseData {
    public String message;
}
