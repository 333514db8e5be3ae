package app.producer;

import app.api.BeatRepository;

import javax.inject.Provider;

/**
 * Provider that builds a BeatProducerViewModel with a freshly obtained repository on every get
 * call.
 */
public final class ProducerFactory implements Provider {

    public final Provider<BeatRepository> repoProvider;

    @Override
    public Object get() {
        final BeatRepository repository = this.repoProvider.get();
        return new BeatProducerViewModel(repository);
    }

    public ProducerFactory(Provider<BeatRepository> facade) {
        this.repoProvider = facade;
    }
}
