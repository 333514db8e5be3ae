/*
 * Rewrites requests aimed at either of two known backend hosts so they go to the test host or the
 * default host, chosen by a boolean preference that is read once and cached. Requests to any other
 * host pass through unchanged. On both paths, any throwable from building or sending the request
 * is printed and replaced by a made-up 400 response with an empty JSON body, so callers see an
 * HTTP error instead of an exception.
 */
package app.network;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.DebugConfig;

/**
 * 负责后台域名的切换：测试版和正式版的切换
 */
public final class HostSwitchInterceptor implements Interceptor {

    /**
     * Hosts taken from the two backend URLs; only requests to one of these are rewritten.
     */
    public final Set<String> allowedHosts;

    public HostSwitchInterceptor() {
        String[] hosts = new String[2];
        hosts[0] = HttpUrl.get("http://staging.example").host();
        hosts[1] = HttpUrl.get("https://service.example").host();
        LinkedHashSet<String> set = new LinkedHashSet<>(3);
        for (int i = 0; i < 2; i++) {
            set.add(hosts[i]);
        }
        allowedHosts = set;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        Response response;
        // Matching is on the host alone; path and query carry over from the original URL through
        // newBuilder.
        if (allowedHosts.contains(host)) {
            HttpUrl.Builder urlBuilder = url.newBuilder();

            // cached value, else read from preferences
            Boolean cachedEnv = DebugConfig.apiEnv;
            boolean isTestEnv;
            if (cachedEnv != null) {
                isTestEnv = cachedEnv;
            } else {
                // A missing preference counts as false, so by default requests go to the default
                // host over https. The value is then cached, and later preference changes are not
                // read while the cache is non-null.
                isTestEnv = DebugConfig.preferences.getBoolean("api_env", false);
                DebugConfig.apiEnv = isTestEnv;
            }

            // 表示测试环境
            if (isTestEnv) {
                urlBuilder.host("staging.example");
                urlBuilder.scheme("http");
            } else {
                urlBuilder.host("service.example");
                urlBuilder.scheme("https");
            }
            try {
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(urlBuilder.build());
                request = requestBuilder.build();

                response = chain.proceed(request);
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                // 被动出发下异常和上面，统一处理成一个错误信息
                Response.Builder builder = new Response.Builder();
                builder.protocol(Protocol.HTTP_1_1);
                // The made-up response refers to the request as it reached this interceptor,
                // before the host rewrite.
                builder.request(chain.request());
                builder.code(400);
                builder.body(ResponseBody.create(MediaType.get("application/json"), ""));
                builder.message("network is not connected");
                response = builder.build();
            }
        } else {
            try {
                // Other hosts are forwarded as they are, with the same error handling.
                response = chain.proceed(request);
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                // 被动出发下异常和上面，统一处理成一个错误信息
                Response.Builder builder = new Response.Builder();
                builder.protocol(Protocol.HTTP_1_1);
                builder.request(chain.request());
                builder.code(400);
                builder.body(ResponseBody.create(MediaType.get("application/json"), ""));
                builder.message("network is not connected");
                response = builder.build();
            }
        }
        return response;
    }
}
