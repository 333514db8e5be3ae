/*
 * A Provider that builds a new BeatViewModel on each get call, taking its BeatApi from the wrapped
 * provider at that moment.
 */
package app.beat;

import app.api.BeatApi;

import javax.inject.Provider;

public final class BeatViewModelFactory implements Provider {

    public final Provider<BeatApi> beatRepositoryProvider;

    public BeatViewModelFactory(Provider<BeatApi> beatRepositoryProvider) {
        this.beatRepositoryProvider = beatRepositoryProvider;
    }

    @Override
    public Object get() {
        BeatApi beatRepository = beatRepositoryProvider.get();
        return new BeatViewModel(beatRepository);
    }
}
