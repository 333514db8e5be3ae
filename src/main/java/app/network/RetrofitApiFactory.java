/*
 * Turns the shared Retrofit into a BeatApi implementation; AppComponentImpl wraps this factory so
 * that one BeatApi is made and handed to every view-model factory.
 */
package app.network;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.api.BeatApi;

public final class RetrofitApiFactory implements Provider<BeatApi> {
  public final AppModule appModule;

  public final Provider<Retrofit> retrofitProvider;

  public RetrofitApiFactory(AppModule appModule,
      Provider<Retrofit> retrofitProvider) {
    this.appModule = appModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BeatApi get() {
    Retrofit retrofit = retrofitProvider.get();
    BeatApi service = retrofit.create(BeatApi.class);
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
