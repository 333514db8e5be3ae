package app.image.fetch;

import okhttp3.OkHttpClient;

import app.image.loader3.ImageLoaderHooks;

/**
 * 装饰{@link OkHttpClient}，成为{@link app.image.loader3.ImageLoaderHooks}
 */
public class RequestHolder implements ImageLoaderHooks {
    /**
     * The wrapped request; it stays public and mutable, so holders can swap it after construction.
     */
    public OkHttpClient request;
    public RequestHolder(OkHttpClient request) {
        this.request = request;
    }
}
