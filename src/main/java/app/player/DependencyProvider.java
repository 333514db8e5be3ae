package app.player;

import javax.inject.Provider;

import app.api.BeatApi;

/** Builds a new CommentViewModel on every get, with the BeatApi the provider yields. */
public final class DependencyProvider implements Provider<CommentViewModel> {
    public final Provider<BeatApi> provider;

    @Override
    public CommentViewModel get() {
        BeatApi apiService = provider.get();
        return new CommentViewModel(apiService);
    }

    public DependencyProvider(Provider<BeatApi> provider) {
        this.provider = provider;
    }
}
