/*
 * Creates a new ProducerViewModel on each get call, asking the injected provider for a BeatApi at
 * that moment rather than at construction.
 */
package app.producer;

import app.api.BeatApi;

public final class ProducerViewModel_Factory
implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> beatDataServiceProvider;

    public ProducerViewModel_Factory(javax.inject.Provider<BeatApi> supplier) {
        beatDataServiceProvider = supplier;
    }

    @Override
    public Object get() {
        return new ProducerViewModel((BeatApi)beatDataServiceProvider.get());
    }
}
