/*
 * Provider that builds a new RecommendViewModel on every get(), passing it the BeatApi obtained
 * from the wrapped provider.
 */
package app.recommend;

import app.api.BeatApi;

import javax.inject.Provider;

public final class ActivitiesFactory implements Provider {
    public final Provider<BeatApi> mainProvider;

    public ActivitiesFactory(Provider<BeatApi> provider) {
        this.mainProvider = provider;
    }

    @Override
    public Object get() {
        return new RecommendViewModel(this.mainProvider.get());
    }
}
