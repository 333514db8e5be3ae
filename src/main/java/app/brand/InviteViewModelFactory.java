/*
 * A Provider that builds a new InviteViewModel on every get(), taking a BeatApi from the injected
 * provider at that moment rather than at construction.
 */
package app.brand;

import app.api.BeatApi;
import javax.inject.Provider;

public final class InviteViewModelFactory implements Provider {
    public final Provider<BeatApi> beatDataService;

    @Override
    public Object get() {
        return new InviteViewModel(this.beatDataService.get());
    }

    public InviteViewModelFactory(final Provider<BeatApi> beatDataService) {
        super();
        this.beatDataService = beatDataService;
    }
}
