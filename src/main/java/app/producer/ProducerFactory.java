/*
 * Builds a new BeatProducerViewModel on every get, asking the injected provider for a BeatApi each
 * time.
 */
package app.producer;

import app.api.BeatApi;

import javax.inject.Provider;

public final class ProducerFactory implements Provider {

    public final Provider<BeatApi> repoProvider;

    @Override
    public Object get() {
        final BeatApi repository = this.repoProvider.get();
        return new BeatProducerViewModel(repository);
    }

    public ProducerFactory(Provider<BeatApi> facade) {
        this.repoProvider = facade;
    }
}
