/*
 * Supplies BeatViewModel instances for dependency injection.
 */
package app.mine;

import app.api.BeatApi;
import javax.inject.Provider;

public final class BeatViewModelFactory implements Provider<BeatViewModel> {

    public final Provider<BeatApi> beatDataServiceProvider;

    public BeatViewModelFactory(Provider<BeatApi> beatDataServiceProvider) {
        this.beatDataServiceProvider = beatDataServiceProvider;
    }

    @Override
    public BeatViewModel get() {
        // Each call builds a new view model and asks the provider for the API at that moment, so
        // calls share no view model.
        return new BeatViewModel(this.beatDataServiceProvider.get());
    }
}
