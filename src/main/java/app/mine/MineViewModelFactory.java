package app.mine;

import app.api.BeatApi;

/**
 * Creates a new MineViewModel on each get, using the API taken from the provider.
 */
public final class MineViewModelFactory implements p0.a.a {
    public final p0.a.a<BeatApi> repositoryProvider;

    public MineViewModelFactory(p0.a.a<BeatApi> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public Object get() {
        return new MineViewModel(this.repositoryProvider.get());
    }
}
