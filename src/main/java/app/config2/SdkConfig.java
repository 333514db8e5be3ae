/*
 * Holds SDK settings copied field by field from a builder; every field is public and can be
 * reassigned after construction.
 */
package app.config2;

public class SdkConfig {
    public String appId;
    public String appSecret;
    public String channel;
    public String token;
    public String reportUrl;
    public ReportCallback listener;
    public boolean enableLog;
    public boolean enableCrash;
    public boolean enableNetwork;
    public String apiHost;
    public String proxy;
    public String region;
    public String extra;

    /**
     * The builder must be non-null; reassigning its fields later does not change this object, but
     * the listener stays the same shared instance.
     */
    public SdkConfig(SdkConfigBuilder builder) {
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.channel = builder.channel;
        // token and extra start as empty strings and proxy as null whatever the builder holds, so
        // callers set them afterwards if needed.
        this.token = "";
        this.apiHost = builder.apiHost;
        this.proxy = null;
        this.region = builder.region;
        this.listener = builder.listener;
        this.enableLog = builder.enableLog;
        this.enableCrash = builder.enableCrash;
        this.enableNetwork = builder.enableNetwork;
        this.extra = "";
        this.reportUrl = builder.reportUrl;
    }
}
