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

import u0.b0;
import u0.f0;
import u0.u;
import u0.v_2;
import u0.y;

/**
 * Builds one shared HTTP client whose interceptor rewrites host, scheme and headers on every
 * request.
 */
public class OkHttpClientFactory {
    public static y okHttpClient;
    public static Map<String, Object> extraHeaders = new HashMap<String, Object>();
    public static List<DomainRule> replacementRules;

    static {
        new ArrayList<>();
        new ArrayList<>();
        replacementRules = new CopyOnWriteArrayList<>();
    }

    public static y createClient(ImageLoaderConfig config) {
        // The first client built is cached; later calls return it and ignore their config.
        if(okHttpClient != null) return okHttpClient;
        Objects.requireNonNull(config);
        y.b builder = new y.b();
        CompositeEventListenerFactory factory = new CompositeEventListenerFactory();

        factory.factories.add(new EventListenerFactory());


        // Each call gets a composite listener that fans events out to every registered factory's
        // listener.
        builder.g_3 = factory;

        // Config timeouts are read as milliseconds.
        builder.b(config.connectTimeout, TimeUnit.MILLISECONDS);
        builder.e(config.readTimeout, TimeUnit.MILLISECONDS);
        builder.g(config.writeTimeout, TimeUnit.MILLISECONDS);

        resetDnsCache(null);

        builder.a(new v_2() {
            @Override
            public f0 a(v_2.a chain) throws IOException {
                b0 req = ((u0.l0.g.f) chain).f;
                u url = req.a_4;
                b0.a requestBuilder = new b0.a(req);
                // This map starts empty on every request, so each lookup from it yields null and
                // the host, scheme and header rewrites that depend on it are skipped.
                HashMap map = new HashMap();
                Map<String, String> dns = (Map<String, String>) map.get("domain");
                if (dns != null && !dns.isEmpty()) {
                    String hostReplace = dns.get(url.d_4);
                    if (!TextUtils.isEmpty(hostReplace)) {
                        ImageLogger.warn("OkHttpClientFactory", "mobile network, need to replace the origin url host, ori=", url.d_4, ", new=", hostReplace);
                        u.a urlBuilder = url.l();
                        urlBuilder.d(hostReplace);
                        url = urlBuilder.b();
                        requestBuilder.j(url);
                    }
                }
                // A request carrying the fallbackToHttp header skips the https replacement list
                // entirely.
                if (req.c_3.c("fallbackToHttp") != null) {
                    requestBuilder.c_3.c("fallbackToHttp");
                } else {
                    Map<String, String> replaceMap = (Map<String, String>) map.get("https_replace_list");
                    if (replaceMap != null && replaceMap.size() > 0) {
                        String hostReplace2 = replaceMap.get(url.d_4);
                        if (!TextUtils.isEmpty(hostReplace2)) {
                            u.a urlBuilder2 = url.l();
                            Map<String, Integer> sslMap = (Map<String, Integer>) map.get("https_replace_ssl_list");
                            // An empty or absent ssl map, or no entry for the host, defaults to 1,
                            // meaning force https. A value of 0 forces http; other values leave
                            // the scheme as is.
                            Integer ssl = (sslMap == null || sslMap.isEmpty()) ? 1 : sslMap.get(url.d_4);
                            if (ssl == null) {
                                ssl = 1;
                            }
                            if (ssl == 1 && url.a_4.equals("http")) {
                                ImageLogger.debug("OkHttpClientFactory", "replace to https: ", url.i);
                                urlBuilder2.f("https");
                            } else if (ssl == 0 && url.a_4.equals("https")) {
                                ImageLogger.debug("OkHttpClientFactory", "replace to http: ", url.i);
                                urlBuilder2.f("http");
                            }
                            // The host is only rewritten when the replacement differs, though the
                            // request URL is rebuilt either way.
                            if (!hostReplace2.equals(url.d_4)) {
                                ImageLogger.debug("OkHttpClientFactory", "replace host: ", url.d_4, " to ", hostReplace2);
                                urlBuilder2.d(hostReplace2);
                            }
                            u httpUrl = urlBuilder2.b();
                            requestBuilder.j(httpUrl);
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
                // Suffix rules apply in list order, so a later rule sees the URL already rewritten
                // by an earlier one. Example: with suffix "webp" and replacement "jpg", a URL
                // ending ".webp" becomes ".jpg".
                if (url != null && url.i != null) {
                    String originUrl = url.i;
                    u httpUrl2 = u.n(originUrl);
                    if (httpUrl2 != null) {
                        if (replacementRules.size() > 0) {
                            for (DomainRule rule : replacementRules) {
                                // A rule applies only when its hostMap has a non-empty value for
                                // the request host.
                                if (TextUtils.isEmpty(rule.hostMap.get(httpUrl2.d_4))) {
                                    continue;
                                }
                                String srcSuffix = rule.suffix;
                                String dstSuffix = rule.replacement;
                                if (srcSuffix == null || srcSuffix.isEmpty() || dstSuffix == null || dstSuffix.isEmpty()) {
                                    continue;
                                }

                                // replace() swaps every occurrence of ".suffix" in the URL, not
                                // just the one at the end.
                                if (originUrl.endsWith("." + srcSuffix)) {
                                    originUrl = originUrl.replace(
                                            d.d.a.a.a.y(".", srcSuffix), "." + dstSuffix);
                                }
                            }
                        }
                        replaceUrl = originUrl;
                    }
                }

                if (replaceUrl != null) {
                    requestBuilder.j(u.n(replaceUrl));
                }
                String qyid = (String) map.get("aqyid");
                if (!TextUtils.isEmpty(qyid)) {
                    requestBuilder.c_3.a("qyid", qyid);
                }
                String userAgent = (String) map.get("user_agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    requestBuilder.c_3.a("User-Agent", userAgent);
                }
                String NetType = (String) map.get("NetType");
                if (!TextUtils.isEmpty(NetType)) {
                    requestBuilder.c_3.a("NetType", NetType);
                }
                // Only non-empty String values with non-empty keys become headers; other entries
                // are silently skipped.
                Iterator<Map.Entry<String, Object>> iterator = OkHttpClientFactory.extraHeaders.entrySet().iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    Map.Entry<String, Object> next = iterator.next();
                    if (next != null && !TextUtils.isEmpty(next.getKey()) && (next.getValue() instanceof String) && !TextUtils.isEmpty((String) next.getValue())) {
                        String value = (String) next.getValue();
                        requestBuilder.c_3.a(next.getKey(), value);
                    }
                }
                // Runtime errors inside the chain are wrapped as IOException so the HTTP client
                // treats them as a failed call.
                try {
                    b0 request = requestBuilder.a();
                    u0.l0.g.f chainImpl = (u0.l0.g.f) chain;
                    f0 response = chainImpl.b(request, chainImpl.b, chainImpl.c, chainImpl.d_4);
                    return response;
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }
            }
        });

        builder.addInterceptor(new app.network.LocalServer());
        okHttpClient = new y(builder);
        return okHttpClient;
    }

    public static void resetDnsCache(String configStr) {
    }
}
