/*
 * Provider that builds a new BrandBeatViewModel on every get(), passing it a BeatApi taken from
 * the given provider.
 */
package app.brand;

import app.api.BeatApi;
import javax.inject.Provider;

public final class PresenterFactory implements Provider {

    public final Provider<BeatApi> provider;

    public PresenterFactory(Provider<BeatApi> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        BeatApi api = provider.get();
        return new BrandBeatViewModel(api);
    }
}
