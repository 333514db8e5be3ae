package app.producer;

import app.api.BeatApi;

/**
 * Creates a new ProducerViewModel on every get, fetching the API from its provider each time.
 */
public final class ProducerViewModel_Factory
implements p0.a.a {
    public final p0.a.a<BeatApi> beatDataServiceProvider;

    public ProducerViewModel_Factory(p0.a.a<BeatApi> supplier) {
        beatDataServiceProvider = supplier;
    }

    @Override
    public Object get() {
        return new ProducerViewModel((BeatApi)beatDataServiceProvider.get());
    }
}
