package net.jalvovia.client;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.network.LocalServer;
import okhttp3.OkHttpClient;

/**
 * The OkHttp client the network library runs its requests on: 15 s timeouts and the
 * local-server setting (LocalServer).
 */
public final class HttpClientProvider {
    public static HttpClientProvider instance;

    public OkHttpClient client;
    public OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(new LocalServer());
    public Context context;

    /** Makes this the process' provider, for the application's context. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (client == null) {
            client = builder.build();
        }
        instance = this;
    }
}
