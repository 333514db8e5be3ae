/*
 * Creates a new SearchViewModel on every get, passing a BeatApi taken from the wrapped provider at
 * that call.
 */
package app.producer.search;

import app.api.BeatApi;

public final class SearchViewModelProvider implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> beatDataServiceProvider;

    public SearchViewModelProvider(javax.inject.Provider<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public SearchViewModel get() {
        return new SearchViewModel(this.beatDataServiceProvider.get());
    }
}
