package base.core.biz.module.net.dns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host to IP table (an HTTP-DNS result) the web container may point a page's plain-http requests at.
 * Empty unless something resolved a host and put it here.
 */
public class HostResolver {

    public static volatile HostResolver instance;

    /** host -> ip */
    public final Map<String, String> hostIpMap = new ConcurrentHashMap<>();

    public HostResolver() {
    }

    public static HostResolver getInstance() {
        if (instance == null) {
            synchronized (HostResolver.class) {
                if (instance == null) {
                    instance = new HostResolver();
                }
            }
        }
        return instance;
    }

    public void put(String host, String ip) {
        if (host != null && ip != null) {
            hostIpMap.put(host, ip);
        }
    }

    public String resolve(String host) {
        return host == null ? null : hostIpMap.get(host);
    }
}
