/*
 * javax.inject Provider that builds a new BeatViewModel on every get(), taking the BeatApi from
 * the wrapped provider at that moment.
 */
package app.api;

import javax.inject.Provider;

public final class BeatViewModelFactory implements Provider {
    public final Provider<BeatApi> beatDataServiceProvider;

    public BeatViewModelFactory(Provider<BeatApi> provider) {
        this.beatDataServiceProvider = provider;
    }

    @Override
    public Object get() {
        return new BeatViewModel(this.beatDataServiceProvider.get());
    }
}
