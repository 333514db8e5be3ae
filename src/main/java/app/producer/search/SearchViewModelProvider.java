package app.producer.search;

import app.api.BeatApi;

/**
 * Builds a new SearchViewModel on every get call, using the BeatApi from the injected provider.
 */
public final class SearchViewModelProvider implements p0.a.a {
    public final p0.a.a<BeatApi> beatDataServiceProvider;

    public SearchViewModelProvider(p0.a.a<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public SearchViewModel get() {
        return new SearchViewModel(this.beatDataServiceProvider.get());
    }
}
