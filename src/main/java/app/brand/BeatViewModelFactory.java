package app.brand;

import app.api.BeatApi;
import javax.inject.Provider;

/**
 * Builds a new BrandMemberViewModel (the brand members tab) on every get(), with a BeatApi taken from the provider.
 */
public final class BeatViewModelFactory implements Provider {

    public final Provider<BeatApi> provider;

    public BeatViewModelFactory(Provider<BeatApi> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        BeatApi api = provider.get();
        return new BrandMemberViewModel(api);
    }
}
