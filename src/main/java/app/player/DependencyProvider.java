package app.player;

import app.api.ApiService;

public final class DependencyProvider implements p0.a.a {
    public final p0.a.a<ApiService> provider;

    @Override
    public Object get() {
        ApiService apiService = provider.get();
        return new app.player.PhoneEntryPage(apiService);
    }

    public DependencyProvider(p0.a.a<ApiService> provider) {
        this.provider = provider;
    }
}
