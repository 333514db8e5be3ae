/*
 * Sends a Request synchronously over HttpURLConnection and packs the status code, message,
 * response headers and either the body or an error into a Response. The URL is first passed
 * through LocalServer.rewrite. The connection is opened, configured, connected, written to and
 * then read, in that order. Every failure is stored in the response's error field rather than
 * thrown. The stream and the connection are released in finally on every path.
 */
package net.jalvovia.executors;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import iqid.http.BaseHttpClient;
import iqid.http.Request;
import iqid.http.Response;
import app.deviceid.sdk.io.FileIo;

public class HttpUrlConnectionExecutor extends BaseHttpClient {

    @Override
    public Response<?> execute(Request<?> request, Callback<?> callback) {
        Response.Builder newResponse = new Response.Builder();
        InputStream is = null;
        HttpURLConnection connection = null;

        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends up
            // in the response error below.
            URL url = new URL(app.network.LocalServer.rewrite(request.url));

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setUseCaches(false);

            // Request properties must be set before connect(); after connecting, HttpURLConnection
            // rejects them with IllegalStateException.
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Output is enabled only for POST and PUT, which is what lets getOutputStream() work
            // in the body step below.
            if (request.method == Request.HttpMethod.POST || request.method == Request.HttpMethod.PUT) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
            }

            connection.connect();

            // send body
            if (!TextUtils.isEmpty(request.body) && (request.method == Request.HttpMethod.POST || request.method == Request.HttpMethod.PUT)) {
                // The body is encoded with the request's charset, and closing the writer flushes
                // it into the connection's output stream.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), request.charset));
                writer.write(request.body);
                writer.close();
            }


            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            newResponse.code = code;
            newResponse.message = message;
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            // Each header's value list is stored as its toString form, so two values a and b
            // become "[a, b]"; the status line's null-keyed entry is copied as well.
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                newResponse.headers.put(entry.getKey(), entry.getValue().toString());
            }

            // Only 2xx codes read the body: 204 reads an empty stream, while 304 or 404 become an
            // "Unexpected code" error with no body.
            if (code >= 200 && code < 300) {
                // Success
                is = connection.getInputStream();
                newResponse.body = readStream(is);
            } else {
                newResponse.error = new IOException("Unexpected code: " + code + ", message: " + message);
            }

        } catch (IOException | IllegalArgumentException e) {
            newResponse.error = e;
        } finally {
            FileIo.closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new Response<>(newResponse, null);
    }
}
