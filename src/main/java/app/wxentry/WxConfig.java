package app.wxentry;

/**
 * Process-wide settings read by WxEntryActivity; fields are public and start as false and null.
 */
public class WxConfig {
    public boolean debug;
    public String appId;

    private WxConfig() {
    }

    public static class ConfigHolder {
        /**
         * Holder-class idiom: the single instance is built on first access to ConfigHolder.
         */
        public static final WxConfig instance = new WxConfig();
    }

    /** The app key of the WeChat open platform account; null when not used. */
    public String appKey;
    /** The merchant id WeChat Pay orders are made under. */
    public String partnerId;
    /** How pay requests are signed; null keeps the SDK's default. */
    public String signType;
    /** The package value of a pay request; null keeps the SDK's default. */
    public String packageValue;
    /** Where the pay server reports results; null when not used. */
    public String notifyUrl;

    /**
     * The same single instance as {@link ConfigHolder#instance}.
     */
    public static class Holder {
        public static final WxConfig INSTANCE = ConfigHolder.instance;
    }
}
