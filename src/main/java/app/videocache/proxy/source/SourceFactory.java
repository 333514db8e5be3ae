package app.videocache.proxy.source;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the original address, from a byte offset when part of it is already cached.
 */
public class SourceFactory {
    public int timeoutMillis = 10000;

    public HttpURLConnection open(String url, long offset) throws IOException {
        HttpURLConnection connection = app.network.LocalServer.open(new URL(url));
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return connection;
    }
}
