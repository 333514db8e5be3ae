package app.crash.report2.monitor;

import app.config2.SdkConfig;

/**
 * The crash monitoring state the reporter stops when a crash is being reported: whether the
 * monitor and its watcher are running, and the config they run with.
 */
public final class CrashMonitor {
    public static volatile CrashMonitor instance;

    public volatile boolean running;
    public final Watcher watcher = new Watcher();
    public SdkConfig config;

    /** The watcher part of the monitor. */
    public static final class Watcher {
        public volatile boolean running;
    }
}
