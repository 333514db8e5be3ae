package app.media.uploader.net.model;

import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sdk.http.model.Credentials;

/**
 * One request to an object storage service: target URI, HTTP method, headers, query parameters,
 * the body stream and the credentials it is signed with.
 */
public class BosRequest {
    public URI uri;
    public String method;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> parameters = new HashMap<>();
    public InputStream body;
    public Credentials credentials;
    /**
     * The time the request is signed for.
     */
    public Date date;

    public BosRequest(URI uri) {
        this.uri = uri;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void date(Date date) {
        this.date = date;
    }

    /**
     * The query parameters.
     */
    public Map<String, String> getKey() {
        return parameters;
    }

    /**
     * The body stream.
     */
    public InputStream getContent() {
        return body;
    }

    public void setContent(InputStream content) {
        this.body = content;
    }
}
