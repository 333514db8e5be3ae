/*
 * Holder for the block-monitoring printer, SDK config and block settings, with a static instance
 * slot; a new context is working, with no settings or printer.
 */
package app.monitor.block;

import android.annotation.SuppressLint;

import app.config2.SdkConfig;

public class MonitorContext {
    @SuppressLint({"StaticFieldLeak"})
    public static MonitorContext instance;
    public LooperMonitor printer;
    public SdkConfig settings;
    public BlockSettings state;
    public boolean working;

    public MonitorContext() {
        this.working = true;
        this.state = null;
        this.printer = null;
    }
}
