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
}
