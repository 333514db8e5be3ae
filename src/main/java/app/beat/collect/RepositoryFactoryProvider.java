package app.beat.collect;

import app.api.BeatApi;

/**
 * Builds a new CollectViewModel with its API on every get, taking no shared instance.
 */
public final class RepositoryFactoryProvider implements p0.a.a {
    public final p0.a.a<BeatApi> repositoryProvider;

    public RepositoryFactoryProvider(p0.a.a<BeatApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        BeatApi api = this.repositoryProvider.get();
        return new CollectViewModel(api);
    }
}
