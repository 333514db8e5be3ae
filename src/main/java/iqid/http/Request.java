package iqid.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the device-id SDK's small HTTP client: method, URL, headers and a text body
 * (sent for POST and PUT only) with its content type and charset.
 *
 * @param <T> the type the answer's body is read as
 */
public final class Request<T> {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    public String url;
    public HttpMethod method = HttpMethod.GET;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String body;
    public String contentType = "application/x-www-form-urlencoded";
    public String charset = "UTF-8";

    public Request(String url) {
        this.url = url;
    }
}
