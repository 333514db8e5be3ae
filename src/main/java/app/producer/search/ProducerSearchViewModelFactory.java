package app.producer.search;

import app.api.BeatApi;

/**
 * Builds a new view model per get() call, taking a fresh repository from the provider each time.
 */
public final class ProducerSearchViewModelFactory implements p0.a.a {
    public final p0.a.a<BeatApi> repositoryProvider;

    @Override
    public ProducerSearchViewModel get() {
        BeatApi repository = this.repositoryProvider.get();
        return new ProducerSearchViewModel(repository);
    }

    public ProducerSearchViewModelFactory(p0.a.a<BeatApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
