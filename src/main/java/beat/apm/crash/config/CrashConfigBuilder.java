package beat.apm.crash.config;

/**
 * The settings the launcher fills before it starts the crash SDK; CrashConfig takes them over.
 */
public final class CrashConfigBuilder {
    public String versionName;
    public boolean anrEnabled = true;
    public boolean blockEnabled = true;
    public String appKey;
    public String p1;
    public String p2;
    public String p3;
    public String exportKey;
    public CrashConfig.Callback callback;
    public boolean debug;
    public String processName;
    public boolean rethrow = true;
    public String qyid = "";
    public boolean uploadDisabled;
}
