package app.media.uploader.net.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Remembers the address each upload host last resolved to. When a later lookup fails, a plain
 * HTTP request goes to the remembered address with the original Host header; HTTPS requests are
 * left alone, since a certificate cannot be checked against an address.
 */
public class DnsCacheInterceptor implements Interceptor {
    private final Map<String, InetAddress> cache;

    public DnsCacheInterceptor(Map<String, InetAddress> cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        try {
            InetAddress address = InetAddress.getByName(host);
            synchronized (cache) {
                cache.put(host, address);
            }
            return chain.proceed(request);
        } catch (UnknownHostException e) {
            InetAddress cached;
            synchronized (cache) {
                cached = cache.get(host);
            }
            if (cached == null || url.isHttps()) {
                throw e;
            }
            Request direct = request.newBuilder()
                    .url(url.newBuilder().host(cached.getHostAddress()).build())
                    .header("Host", url.port() == HttpUrl.defaultPort(url.scheme()) ? host : host + ":" + url.port())
                    .build();
            return chain.proceed(direct);
        }
    }
}
