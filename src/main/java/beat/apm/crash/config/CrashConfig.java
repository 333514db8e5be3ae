package beat.apm.crash.config;

import org.json.JSONObject;

/**
 * The crash SDK's settings, taken from a CrashConfigBuilder.
 */
public final class CrashConfig {
    public final String versionName;
    public final boolean anrEnabled;
    public final boolean blockEnabled;
    public final String appKey;
    public final String p1;
    public final String p2;
    public final String p3;
    public final String exportKey;
    public final Callback callback;
    public final boolean debug;
    public final boolean rethrow;
    public final String qyid;
    public final UploadPolicy uploadPolicy;
    /** Filled in at start when the builder left it empty. */
    public String processName;

    public CrashConfig(CrashConfigBuilder builder) {
        this.versionName = builder.versionName;
        this.anrEnabled = builder.anrEnabled;
        this.blockEnabled = builder.blockEnabled;
        this.appKey = builder.appKey;
        this.p1 = builder.p1;
        this.p2 = builder.p2;
        this.p3 = builder.p3;
        this.exportKey = builder.exportKey;
        this.callback = builder.callback;
        this.debug = builder.debug;
        this.rethrow = builder.rethrow;
        this.qyid = builder.qyid;
        this.processName = builder.processName;
        this.uploadPolicy = new UploadPolicy(builder.uploadDisabled);
    }

    /** The app's side of a crash: extra fields for the report, and word that one was written. */
    public interface Callback {
        JSONObject getExtraInfo(String type);

        void onCrash(String type, String logPath);
    }

    /** Whether reports and block logs are sent to the collector. */
    public static final class UploadPolicy {
        private final boolean disabled;

        public UploadPolicy(boolean disabled) {
            this.disabled = disabled;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
