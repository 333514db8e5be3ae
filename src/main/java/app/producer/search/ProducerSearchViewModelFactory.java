/*
 * Builds a new ProducerSearchViewModel on each get, fetching the BeatApi from its provider at that
 * moment rather than at construction.
 */
package app.producer.search;

import app.api.BeatApi;

public final class ProducerSearchViewModelFactory implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> repositoryProvider;

    @Override
    public ProducerSearchViewModel get() {
        BeatApi repository = this.repositoryProvider.get();
        return new ProducerSearchViewModel(repository);
    }

    public ProducerSearchViewModelFactory(javax.inject.Provider<BeatApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
