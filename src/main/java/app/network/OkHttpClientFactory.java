/*
 * Builds a fresh OkHttpClient on each get, with ten-second connect, read and write timeouts.
 * Application interceptors run in the order they are added: the header interceptor first, then
 * host switching, then LocalServer. Logging is added last, so it sees the rewritten request.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import app.beat.net.HeaderInterceptor;
import app.beat.net.LoggingInterceptor;

public final class OkHttpClientFactory implements Provider<OkHttpClient> {
  public final OkHttpModule okHttpModule;

  public OkHttpClientFactory(OkHttpModule okHttpModule) {
    this.okHttpModule = okHttpModule;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(new HeaderInterceptor());
    builder.addInterceptor(new HostSwitchInterceptor());
    builder.addInterceptor(new LocalServer());
    TimeUnit unit = TimeUnit.SECONDS;
    builder.connectTimeout(10L, unit);
    builder.readTimeout(10L, unit);
    builder.writeTimeout(10L, unit);
    builder.addInterceptor(new LoggingInterceptor());
    return builder.build();
  }
}
