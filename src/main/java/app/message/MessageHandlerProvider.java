/*
 * Injection provider that creates a new MessageViewModel on every get, using the BeatApi that the
 * wrapped provider returns at that moment.
 */
package app.message;

import app.api.BeatApi;

import javax.inject.Provider;

public final class MessageHandlerProvider implements Provider {
    public final Provider<BeatApi> apiProvider;

    public MessageHandlerProvider(Provider<BeatApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        BeatApi api = this.apiProvider.get();
        return new MessageViewModel(api);
    }
}
