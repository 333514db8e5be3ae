/*
 * Holds the mutable current server choice and builds an HTTPS sign URL for a given host; the path
 * depends on currentServer, not on the host, using sign_mix only when the choice is SHUMEI.
 */
package fingerprint.server;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

/**
 * 指纹服务地址集合类
 */
public class DfpServerUrl {

    public static DfpServerUrlEnum currentServer = DfpServerUrlEnum.DEFAULT;

    public static String buildSignUrl(String host) {
        boolean shumei = currentServer.equals(DfpServerUrlEnum.SHUMEI);
        return "https://" + host + (shumei ? "/security/dfp/sign_mix" : "/security/dfp/sign");
    }

    /**
     * 当前服务地址是否为 SHUMEI
     */
    public static boolean isShumei() {
        return currentServer.equals(DfpServerUrlEnum.SHUMEI);
    }
}
