package beat.apm.crash.core.block;

import app.monitor.block.BlockSettings;
import beat.apm.crash.config.CrashConfig;

/**
 * The block (UI stall) monitor's state: its settings and the engine the launcher builds.
 */
public final class BlockMonitor {
    public static BlockMonitor instance;

    public CrashConfig config;
    public boolean enabled;
    public BlockSettings settings;
    public BlockEngine engine;

    /** Starts the engine when monitoring is on. */
    public void start() {
        if (enabled && engine != null) {
            engine.start();
        }
    }
}
