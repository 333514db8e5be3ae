package app.network;

import com.google.gson.Gson;

import u0.y;

import z0.d0;

import app.label.Labeled;

/**
 * Builds Retrofit using the label as base URL and Gson as the converter.
 */
public final class RetrofitFactory implements p0.a.a {
  public final AppModule appModule;

  public final p0.a.a<y> okHttpClientProvider;

  public final p0.a.a<Labeled> appConfigProvider;

  public final p0.a.a<Gson> gsonProvider;

  public RetrofitFactory(AppModule appModule,
      p0.a.a<y> okHttpClientProvider,
      p0.a.a<Labeled> appConfigProvider,
      p0.a.a<Gson> gsonProvider) {
    this.appModule = appModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appConfigProvider = appConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Object get() {
    // okHttpClient is fetched, which still builds a client through that provider, but the result
    // is never used.
    y okHttpClient = okHttpClientProvider.get();
    Labeled appConfig = appConfigProvider.get();
    Gson gson = gsonProvider.get();

    d0.b builder = new d0.b();
    // getLabel must return an absolute URL, or the builder fails.
    builder.b(appConfig.getLabel());
    // the client is built from the shared builder, not from okHttpClient
    y.b clientBuilder = RetrofitProvider.clientBuilder;
    // Each call creates a new client from the shared static builder, so changes to that builder
    // affect later calls.
    y client = new y(clientBuilder);
    builder.d(client);
    builder.d.add(new z0.i0.a.a(gson));
    return builder.c();
  }
}
