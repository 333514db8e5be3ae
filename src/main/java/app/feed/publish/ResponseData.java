package app.feed.publish;

/**
 * Carries a response message string, and the error of a failed call (null otherwise).
 */
public class ResponseData {
    public String message;
    public String errorMsg;
}
