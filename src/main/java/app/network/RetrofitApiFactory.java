package app.network;

import java.util.Objects;

import z0.d0;

import app.api.BeatApi;

/**
 * Creates BeatApi from the Retrofit provider and shares it once wrapped in AppComponentImpl.
 */
public final class RetrofitApiFactory implements p0.a.a {
  public final AppModule appModule;

  public final p0.a.a<d0> retrofitProvider;

  public RetrofitApiFactory(AppModule appModule,
      p0.a.a<d0> retrofitProvider) {
    this.appModule = appModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    d0 retrofit = retrofitProvider.get();
    BeatApi service = retrofit.b(BeatApi.class);
    // A null service is rejected here, so consumers can treat BeatApi as non-null.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
