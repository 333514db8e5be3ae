/*
 * Creates a new CollectViewModel on every get call, built with the BeatApi that the wrapped
 * provider returns at that moment.
 */
package app.beat.collect;

import app.api.BeatApi;

public final class RepositoryFactoryProvider implements javax.inject.Provider {
    public final javax.inject.Provider<BeatApi> repositoryProvider;

    public RepositoryFactoryProvider(javax.inject.Provider<BeatApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        BeatApi api = this.repositoryProvider.get();
        return new CollectViewModel(api);
    }
}
