package app.config2;

/**
 * Collects the settings of the crash SDK's config; build() makes the SdkConfig.
 */
public class SdkConfigBuilder {
    public String appId;
    public String appSecret;
    public String channel;
    public String apiHost;
    public String region;
    public String reportUrl;
    public ReportCallback listener;
    public boolean enableLog;
    public boolean enableCrash = true;
    public boolean enableNetwork = true;

    public SdkConfig build() {
        return new SdkConfig(this);
    }
}
