/*
 * Creates a new SearchBrandViewModel on every get, taking a BeatApi from the wrapped provider each
 * time.
 */
package app.producer.search;

import app.api.BeatApi;

public final class ProducerViewModelProvider implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> beatDataServiceProvider;

    public ProducerViewModelProvider(javax.inject.Provider<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public SearchBrandViewModel get() {
        return new SearchBrandViewModel(this.beatDataServiceProvider.get());
    }
}
