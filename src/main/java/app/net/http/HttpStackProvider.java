/*
 * Keeps one OkHttp builder, created at construction, and builds a single client from it on the
 * first ensureClient call; later calls reuse that client.
 */
package app.net.http;

import android.content.Context;

import net.jalvovia.RequestTag;

import okhttp3.OkHttpClient;

public class HttpStackProvider implements RequestTag {

    public OkHttpClient client = null;
    public OkHttpClient.Builder clientBuilder = null;

    public HttpStackProvider() {
        clientBuilder = new OkHttpClient.Builder();
    }

    public void ensureClient(final Context app) {
        if (client == null) {
            client = clientBuilder.build();
        }
    }
}
