/*
 * Empty module that OkHttpClientFactory only stores.
 */
package app.network;

public final class OkHttpModule {
}
