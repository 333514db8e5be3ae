/*
 * Provider that builds a new SigleViewModel on every get(), passing it the BeatApi obtained from
 * the wrapped provider.
 */
package app.recommend;

import app.api.BeatApi;

import javax.inject.Provider;

public final class ItemProviderFactory implements Provider {
    public final Provider<BeatApi> mainProvider;

    public ItemProviderFactory(Provider<BeatApi> provider) {
        this.mainProvider = provider;
    }

    @Override
    public Object get() {
        return new SigleViewModel(this.mainProvider.get());
    }
}
