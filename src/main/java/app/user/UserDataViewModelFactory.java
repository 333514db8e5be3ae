package app.user;

import app.api.BeatApi;
import javax.inject.Provider;

/**
 * Builds a new UserDataViewModel on every get(), with the BeatApi taken from the provider.
 */
public final class UserDataViewModelFactory implements Provider<UserDataViewModel> {

    public final Provider<BeatApi> apiProvider;

    public UserDataViewModelFactory(Provider<BeatApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public UserDataViewModel get() {
        return new UserDataViewModel(apiProvider.get());
    }
}
