/*
 * Builds the Retrofit instance from the injected client, config and Gson; AppComponentImpl wraps
 * this factory so its get runs once.
 */
package app.network;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.label.Labeled;

public final class RetrofitFactory implements Provider<Retrofit> {
  public final AppModule appModule;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Labeled> appConfigProvider;

  public final Provider<Gson> gsonProvider;

  public RetrofitFactory(AppModule appModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Labeled> appConfigProvider,
      Provider<Gson> gsonProvider) {
    this.appModule = appModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appConfigProvider = appConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // okHttpClient is fetched through that provider and is used as the Retrofit client.
    OkHttpClient okHttpClient = okHttpClientProvider.get();
    // The config's label is the base URL that every BeatApi call is resolved against.
    Labeled appConfig = appConfigProvider.get();
    Gson gson = gsonProvider.get();

    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(appConfig.getLabel());
    // a separate client is still built from the shared builder, but Retrofit uses okHttpClient
    OkHttpClient.Builder clientBuilder = RetrofitProvider.clientBuilder;
    // Reading RetrofitProvider.clientBuilder above runs that class's static initializer if it has
    // not run yet.
    OkHttpClient client = clientBuilder.build();
    builder.client(okHttpClient);
    // Uses the injected Gson, not the one RetrofitProvider builds with its exclusion strategy.
    builder.addConverterFactory(GsonConverterFactory.create(gson));
    return builder.build();
  }
}
