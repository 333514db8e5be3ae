/*
 * Empty module that RetrofitFactory and RetrofitApiFactory only store.
 */
package app.network;

public final class AppModule {
}
