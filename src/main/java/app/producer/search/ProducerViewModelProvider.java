package app.producer.search;

import app.api.BeatApi;

/**
 * Builds a new SearchBrandViewModel on every get call, using the BeatApi from the injected
 * provider.
 */
public final class ProducerViewModelProvider implements p0.a.a {
    public final p0.a.a<BeatApi> beatDataServiceProvider;

    public ProducerViewModelProvider(p0.a.a<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public SearchBrandViewModel get() {
        return new SearchBrandViewModel(this.beatDataServiceProvider.get());
    }
}
