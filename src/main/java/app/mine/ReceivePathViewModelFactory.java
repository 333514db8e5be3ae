/*
 * Injection provider that builds a new ReceivePathViewModel on every get, taking the BeatApi from
 * its own provider each time.
 */
package app.mine;

import javax.inject.Provider;

import app.api.BeatApi;

public final class ReceivePathViewModelFactory implements Provider<ReceivePathViewModel> {
    public final Provider<BeatApi> dataServiceProvider;

    @Override
    public ReceivePathViewModel get() {
        BeatApi beatDataService = this.dataServiceProvider.get();
        return new ReceivePathViewModel(beatDataService);
    }

    public ReceivePathViewModelFactory(Provider<BeatApi> dataServiceProvider) {
        this.dataServiceProvider = dataServiceProvider;
    }
}
