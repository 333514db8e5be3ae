package app.network;

import java.util.LinkedHashSet;
import java.util.Set;

import u0.b0;
import u0.f0;
import u0.h0_2;
import u0.l0.g.f;
import u0.u;
import u0.v_2;
import u0.w;
import u0.z;

import unnamed.DebugConfig;

/**
 * 负责后台域名的切换：测试版和正式版的切换
 */
public final class HostSwitchInterceptor implements v_2 {

    /**
     * Hosts whose requests get rewritten to the current environment; any other host passes through
     * untouched.
     */
    public final Set<String> allowedHosts;

    public HostSwitchInterceptor() {
        String[] hosts = new String[2];
        hosts[0] = u.n("http://staging.example").d_4;
        hosts[1] = u.n("https://service.example").d_4;
        // Only the host part of each URL is kept, so scheme differences do not affect matching.
        LinkedHashSet<String> set = new LinkedHashSet<>(d.v.a.d_2.u0(2));
        for (int i = 0; i < 2; i++) {
            set.add(hosts[i]);
        }
        allowedHosts = set;
    }

    @Override
    public f0 a(v_2.a chain) {
        f realChain = (f) chain;
        b0 request = realChain.f;
        u url = request.a_4;
        String host = url.d_4;
        f0 response;
        // Requests to either known host are redirected, so a staging URL can still end up on the
        // release host.
        if (allowedHosts.contains(host)) {
            u.a urlBuilder = url.l();

            // cached value, else read from preferences
            Boolean cachedEnv = DebugConfig.apiEnv;
            boolean isTestEnv;
            // The preference is read once and cached in DebugConfig.apiEnv; later preference
            // changes are ignored until that cache is cleared.
            if (cachedEnv != null) {
                isTestEnv = cachedEnv;
            } else {
                // A missing "api_env" value means the release environment.
                isTestEnv = DebugConfig.preferences.getBoolean("api_env", false);
                DebugConfig.apiEnv = isTestEnv;
            }

            // 表示测试环境
            if (isTestEnv) {
                // Scheme switches along with the host: staging uses plain http and release uses
                // https.
                urlBuilder.d("staging.example");
                urlBuilder.f("http");
            } else {
                urlBuilder.d("service.example");
                urlBuilder.f("https");
            }
            try {
                b0.a requestBuilder = new b0.a(request);
                requestBuilder.j(urlBuilder.b());
                request = requestBuilder.a();

                response = realChain.b(request, realChain.b, realChain.c, realChain.d_4);
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                // 被动出发下异常和上面，统一处理成一个错误信息
                f0.a builder = new f0.a();
                builder.b = z.HTTP_1_1;
                builder.a_4 = ((f) chain).f;
                builder.c = 400;
                builder.h = h0_2.l(w.a("application/json"), "");
                builder.d_4 = "network is not connected";
                response = builder.a();
            }
        } else {
            try {
                response = realChain.b(request, realChain.b, realChain.c, realChain.d_4);
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                // 被动出发下异常和上面，统一处理成一个错误信息
                f0.a builder = new f0.a();
                builder.b = z.HTTP_1_1;
                builder.a_4 = ((f) chain).f;
                builder.c = 400;
                builder.h = h0_2.l(w.a("application/json"), "");
                builder.d_4 = "network is not connected";
                response = builder.a();
            }
        }
        return response;
    }
}
