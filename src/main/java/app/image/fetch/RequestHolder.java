package app.image.fetch;

import okhttp3.OkHttpClient;

import app.image.loader3.ImageLoaderHooks;

/**
 * 装饰{@link OkHttpClient}，成为{@link app.image.loader3.ImageLoaderHooks}
 */
public class RequestHolder implements ImageLoaderHooks {
    /**
     * The wrapped client; it stays public and mutable, so holders can swap it after construction.
     */
    public OkHttpClient client;
    public RequestHolder(OkHttpClient client) {
        this.client = client;
    }
}
