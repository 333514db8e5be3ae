package app.net.http;

import android.content.Context;

import net.jalvovia.RequestTag;

import u0.y;

public class HttpStackProvider implements RequestTag {

    public y client = null;
    public y.b clientBuilder = null;

    public HttpStackProvider() {
        clientBuilder = new y.b();
    }

    /**
     * The client is built once, on the first call, from the shared builder; later calls reuse it
     * and ignore the context.
     */
    public void ensureClient(final Context app) {
        if (client == null) {
            client = new y(clientBuilder);
        }
    }
}
