/*
 * Builds a new BeatSettingViewModel on each get. The StorageManager is pulled from the injected
 * provider at that moment, not when this provider is constructed.
 */
package app.mine;

import javax.inject.Provider;

import app.core.main.storage.StorageManager;

public final class PresenterProvider implements Provider<BeatSettingViewModel> {
    public final Provider<StorageManager> repositoryProvider;

    @Override
    public BeatSettingViewModel get() {
        StorageManager storageManager = this.repositoryProvider.get();
        return new BeatSettingViewModel(storageManager);
    }

    public PresenterProvider(Provider<StorageManager> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
