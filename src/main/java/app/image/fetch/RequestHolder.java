package app.image.fetch;

import u0.y;

import app.image.loader3.ImageLoaderHooks;

/**
 * 装饰{@link y}，成为{@link app.image.loader3.ImageLoaderHooks}
 */
public class RequestHolder implements ImageLoaderHooks {
    /**
     * The wrapped request; it stays public and mutable, so holders can swap it after construction.
     */
    public y request;
    public RequestHolder(y request) {
        this.request = request;
    }
}
