/*
 * Builds an OkHttpClient that passes every call through a LocalServer interceptor, and exposes
 * itself as one shared no-argument function.
 */
package calvilin.stat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

public final class HttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
	public static final HttpClientFactory INSTANCE = new HttpClientFactory();

	@Override
	public OkHttpClient invoke() {
		return new OkHttpClient.Builder().addInterceptor(new app.network.LocalServer()).build();
	}

	public HttpClientFactory() {
		// The 0 given to Lambda is the arity of invoke, which takes no arguments.
		super(0);
	}
}
