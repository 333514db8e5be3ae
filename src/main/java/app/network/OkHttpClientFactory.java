package app.network;

import java.util.concurrent.TimeUnit;

import u0.y;

import app.beat.net.HeaderInterceptor;
import app.beat.net.LoggingInterceptor;

/**
 * Every get call builds a new client with 10-second timeouts and host switching.
 */
public final class OkHttpClientFactory implements p0.a.a {
  public final OkHttpModule okHttpModule;

  public OkHttpClientFactory(OkHttpModule okHttpModule) {
    this.okHttpModule = okHttpModule;
  }

  @Override
  public Object get() {
    y.b builder = new y.b();
    // Interceptors run in the order added: headers, then host switching, then logging, so logging
    // shows the rewritten URL.
    builder.a(new HeaderInterceptor());
    builder.a(new HostSwitchInterceptor());
    TimeUnit unit = TimeUnit.SECONDS;
    builder.b(10L, unit);
    builder.g(10L, unit);
    builder.e(10L, unit);
    builder.a(new LoggingInterceptor());
    return new y(builder);
  }
}
