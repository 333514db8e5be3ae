/*
 * Supplies a new MineViewModel on every get call, each built with the BeatApi the wrapped provider
 * returns at that moment.
 */
package app.mine;

import app.api.BeatApi;

public final class MineViewModelFactory implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> repositoryProvider;

    public MineViewModelFactory(javax.inject.Provider<BeatApi> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new MineViewModel(this.repositoryProvider.get());
    }
}
