/*
 * Forwards device and auth queries to two static delegates, one per interface, and turns a missing
 * delegate or a null answer into an empty string. Each getter reads its delegate into a local
 * first, so the null check and the call use the same reference even if the static field is
 * replaced meanwhile. The debug flag is the exception: with no delegate it reports true rather
 * than false.
 */
package app.muses.info;

public final class UserInfoProvider implements DeviceInfoSource, AuthSource {

    /**
     * Device delegate; while it is null, getSdkVersion, getDeviceId, getAppId, getAgentType and
     * getP1 all return an empty string.
     */
    public static DeviceInfoSource delegate;
    /**
     * Auth delegate, read only by getAuthCookie and getUserId, so auth data can come from a
     * different object than device data.
     */
    public static AuthSource authDelegate;

    public static final UserInfoProvider INSTANCE = new UserInfoProvider();

    @Override
    public String getSdkVersion() {
        DeviceInfoSource source = delegate;
        if (source != null) {
            String sdk = source.getSdkVersion();
            if (sdk != null) {
                return sdk;
            }
        }
        return "";
    }

    @Override
    public String getDeviceId() {
        DeviceInfoSource source = delegate;
        if (source != null) {
            String deviceId = source.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        }
        return "";
    }

    @Override
    public boolean isDebugMode() {
        DeviceInfoSource source = delegate;
        // Example: with delegate null this gives true; with a delegate set it gives that
        // delegate's answer, which as a primitive has no null case.
        return source != null ? source.isDebugMode() : true;
    }

    @Override
    public String getAppId() {
        DeviceInfoSource source = delegate;
        if (source != null) {
            String appId = source.getAppId();
            if (appId != null) {
                return appId;
            }
        }
        return "";
    }

    @Override
    public String getAgentType() {
        DeviceInfoSource source = delegate;
        if (source != null) {
            String agentType = source.getAgentType();
            if (agentType != null) {
                return agentType;
            }
        }
        return "";
    }

    @Override
    public String getAuthCookie() {
        AuthSource source = authDelegate;
        if (source != null) {
            String authCookie = source.getAuthCookie();
            if (authCookie != null) {
                return authCookie;
            }
        }
        return "";
    }

    @Override
    public String getP1() {
        DeviceInfoSource source = delegate;
        if (source != null) {
            String p1 = source.getP1();
            if (p1 != null) {
                return p1;
            }
        }
        return "";
    }

    @Override
    public String getUserId() {
        AuthSource source = authDelegate;
        if (source != null) {
            String userId = source.getUserId();
            if (userId != null) {
                return userId;
            }
        }
        return "";
    }
}
