/*
 * Immutable configuration copied from a Builder. Callers fill the Builder's public fields, then
 * pass it to the constructor, and later Builder changes do not reach the config.
 */
package d.a.k.http;

import zalvofen.client.EmptyHolder;
import zalvofen.client.LocaleHelper;

public class RequestConfig {
    public final LocaleHelper handler;
    public final CallbackMarker marker;
    public final EmptyHolder parser;

    /**
     * builder must not be null.
     */
    public RequestConfig(Builder builder) {
        this.handler = builder.handler;
        this.marker = builder.marker;
        this.parser = builder.parser;
    }

    public static class Builder {
        public LocaleHelper handler;
        public CallbackMarker marker;
        public EmptyHolder parser;
    }
}
