/*
 * Builds one shared OkHttpClient lazily and stores it in a static field. Later calls return that
 * client and ignore their config. The first call applies the config's timeouts and a composite
 * event-listener factory. It also adds a request-rewriting interceptor, followed by a LocalServer
 * interceptor. The rewriting interceptor may change the host and scheme, then swaps a trailing URL
 * suffix according to the static DomainRule list. It then adds headers, including every usable
 * entry of the static extraHeaders map, before passing the request on.
 */
package app.image.loader3;

import android.text.TextUtils;

import app.image.pipeline.domain.DomainRule;
import app.image.pipeline.listener.CompositeEventListenerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientFactory {
    /**
     * Once set, createClient returns this without reading its argument.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Sent on every request by the interceptor; only entries with a non-empty key and a non-empty
     * String value become headers.
     */
    public static Map<String, Object> extraHeaders = new HashMap<String, Object>();
    /**
     * Read on each request; iterating a CopyOnWriteArrayList walks a snapshot, so edits during a
     * request do not disturb the loop.
     */
    public static List<DomainRule> replacementRules;

    static {
        new ArrayList<>();
        new ArrayList<>();
        replacementRules = new CopyOnWriteArrayList<>();
    }

    public static OkHttpClient createClient(ImageLoaderConfig config) {
        if(okHttpClient != null) return okHttpClient;
        // Checked only on the first build, so a null config is accepted once the client exists.
        Objects.requireNonNull(config);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CompositeEventListenerFactory factory = new CompositeEventListenerFactory();

        // Only this factory is registered, so each call's composite listener wraps a single
        // StatsEventListener.
        factory.factories.add(new EventListenerFactory());


        builder.eventListenerFactory(factory);

        // Config values are read as milliseconds, e.g. a connectTimeout of 15000 means 15 seconds.
        builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);

        resetDnsCache(null);

        // Application interceptor run for every call, rewriting the URL and headers before the
        // request moves down the chain.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request req = chain.request();
                HttpUrl url = req.url();
                Request.Builder requestBuilder = req.newBuilder();
                HashMap map = new HashMap();
                Map<String, String> dns = (Map<String, String>) map.get("domain");
                if (dns != null && !dns.isEmpty()) {
                    String hostReplace = dns.get(url.host());
                    if (!TextUtils.isEmpty(hostReplace)) {
                        ImageLogger.warn("OkHttpClientFactory", "mobile network, need to replace the origin url host, ori=", url.host(), ", new=", hostReplace);
                        HttpUrl.Builder urlBuilder = url.newBuilder();
                        urlBuilder.host(hostReplace);
                        url = urlBuilder.build();
                        requestBuilder.url(url);
                    }
                }
                // A request carrying fallbackToHttp skips the https replacement, and the marker
                // header is stripped so it is never sent.
                if (req.header("fallbackToHttp") != null) {
                    requestBuilder.removeHeader("fallbackToHttp");
                } else {
                    Map<String, String> replaceMap = (Map<String, String>) map.get("https_replace_list");
                    if (replaceMap != null && replaceMap.size() > 0) {
                        String httpsReplaceHost = replaceMap.get(url.host());
                        if (!TextUtils.isEmpty(httpsReplaceHost)) {
                            HttpUrl.Builder httpsReplaceBuilder = url.newBuilder();
                            Map<String, Integer> sslMap = (Map<String, Integer>) map.get("https_replace_ssl_list");
                            // The scheme flag defaults to 1 when the ssl map is empty or lacks the
                            // host. A value of 1 turns http into https, 0 turns https into http,
                            // and any other value keeps the scheme.
                            Integer ssl = (sslMap == null || sslMap.isEmpty()) ? 1 : sslMap.get(url.host());
                            if (ssl == null) {
                                ssl = 1;
                            }
                            if (ssl == 1 && url.scheme().equals("http")) {
                                ImageLogger.debug("OkHttpClientFactory", "replace to https: ", url.toString());
                                httpsReplaceBuilder.scheme("https");
                            } else if (ssl == 0 && url.scheme().equals("https")) {
                                ImageLogger.debug("OkHttpClientFactory", "replace to http: ", url.toString());
                                httpsReplaceBuilder.scheme("http");
                            }
                            // The host is set only when it differs, so a map entry equal to the
                            // current host changes at most the scheme.
                            if (!httpsReplaceHost.equals(url.host())) {
                                ImageLogger.debug("OkHttpClientFactory", "replace host: ", url.host(), " to ", httpsReplaceHost);
                                httpsReplaceBuilder.host(httpsReplaceHost);
                            }
                            HttpUrl httpUrl = httpsReplaceBuilder.build();
                            requestBuilder.url(httpUrl);
                            url = httpUrl;
                        }
                    }
                }

                if (replacementRules.size() == 0) {
                    ImageLoaderConfig imageLoaderConfig = ImageLoaderFacade.config;
                    resetDnsCache(null);
                }

                // 按域名后缀替换规则改写请求地址
                String replaceUrl = null;
                // Whenever the URL re-parses, replaceUrl is set even if no rule matched, and the
                // request URL is then set again from that same string.
                if (url != null && url.toString() != null) {
                    String originUrl = url.toString();
                    HttpUrl parsedUrl = HttpUrl.parse(originUrl);
                    if (parsedUrl != null) {
                        if (replacementRules.size() > 0) {
                            for (DomainRule rule : replacementRules) {
                                // A rule applies only when its hostMap has a non-empty value for
                                // this host; the value marks membership and is otherwise unused.
                                if (TextUtils.isEmpty(rule.hostMap.get(parsedUrl.host()))) {
                                    continue;
                                }
                                String srcSuffix = rule.suffix;
                                String dstSuffix = rule.replacement;
                                if (srcSuffix == null || srcSuffix.isEmpty() || dstSuffix == null || dstSuffix.isEmpty()) {
                                    continue;
                                }

                                // Only the ".suffix" at the end of the URL is swapped.
                                if (originUrl.endsWith("." + srcSuffix)) {
                                    // For example, with suffix "webp" and replacement "jpg",
                                    // ".../a.webp" becomes ".../a.jpg"; the extra minus one also
                                    // drops the dot. Rules run in list order, so a later rule sees
                                    // an earlier rule's output.
                                    originUrl = originUrl.substring(0,
                                            originUrl.length() - srcSuffix.length() - 1) + "." + dstSuffix;
                                }
                            }
                        }
                        replaceUrl = originUrl;
                    }
                }

                if (replaceUrl != null) {
                    requestBuilder.url(HttpUrl.parse(replaceUrl));
                }
                String qyid = (String) map.get("aqyid");
                if (!TextUtils.isEmpty(qyid)) {
                    requestBuilder.addHeader("qyid", qyid);
                }
                String userAgent = (String) map.get("user_agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    requestBuilder.addHeader("User-Agent", userAgent);
                }
                String NetType = (String) map.get("NetType");
                if (!TextUtils.isEmpty(NetType)) {
                    requestBuilder.addHeader("NetType", NetType);
                }
                // addHeader appends, so an extra header whose name matches an earlier one produces
                // two header lines rather than replacing it.
                Iterator<Map.Entry<String, Object>> iterator = OkHttpClientFactory.extraHeaders.entrySet().iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    Map.Entry<String, Object> next = iterator.next();
                    if (next != null && !TextUtils.isEmpty(next.getKey()) && (next.getValue() instanceof String) && !TextUtils.isEmpty((String) next.getValue())) {
                        String value = (String) next.getValue();
                        requestBuilder.addHeader(next.getKey(), value);
                    }
                }
                // A RuntimeException from later interceptors or the network is wrapped so it
                // follows OkHttp's normal IOException failure path.
                try {
                    Request request = requestBuilder.build();
                    Response response = chain.proceed(request);
                    return response;
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }
            }
        });

        // Added after the rewriting interceptor, so it receives the already rewritten request.
        builder.addInterceptor(new app.network.LocalServer());
        // Stored before returning so every later call reuses this instance.
        okHttpClient = builder.build();
        return okHttpClient;
    }

    public static void resetDnsCache(String configStr) {
    }
}
