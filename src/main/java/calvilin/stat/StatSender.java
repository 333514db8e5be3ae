/*
 * Sends a map of statistics parameters as the query string of a request to a fixed stat address,
 * and returns the raw response; the client is built on the first send and reused.
 */
package calvilin.stat;

import kotlin.LazyKt;
import app.log2.BinaryUtils;
import app.cloud.storage.util.UrlUtils;

import java.io.IOException;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class StatSender {
	public static final StatSender companion = null;

	/**
	 * HttpClientFactory builds this on the first getValue, and every later send reuses it.
	 */
	public static final Lazy<OkHttpClient> httpClient =
			LazyKt.lazy(HttpClientFactory.INSTANCE);

	public static final Response send(Map<String, String> map) throws IOException {
		// A null map is rejected here, before any request is built.
		Intrinsics.checkParameterIsNotNull(map, "params");

		StringBuilder builder = new StringBuilder("http://stat-server.example/pizza//stat");
		builder.append("?");
		// Each parameter is appended as an encoded key=value pair, separated by '&'
		boolean first = true;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (!first) {
				builder.append("&");
			}
			builder.append(BinaryUtils.urlEncode(key));
			builder.append("=");
			// A null value is appended as the text "null", so {a=null} yields "?a=null"; an empty
			// map leaves the URL ending in "?".
			builder.append(value != null ? BinaryUtils.urlEncode(value) : null);
			first = false;
		}

		Request request = UrlUtils.buildRequest(builder.toString(), null, null);
		// Runs synchronously on the calling thread, and the caller owns the returned Response and
		// must close it.
		return httpClient.getValue().newCall(request).execute();
	}

}
