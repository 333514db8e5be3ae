package app.lib.sdk.http.request;

/**
 * Protocol of a request URL; its name in lower case is the scheme ("http" or "https").
 */
public enum Protocol {
    HTTP,
    HTTPS
}
