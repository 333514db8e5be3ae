/*
 * Bundles the pingback scheduler, the monitor configuration and two storage slots. Constructing
 * one starts a ScheduleManager with its own handler thread and leaves both storages null, and the
 * constructor does not assign instance.
 */
package app.pingback3;

import app.pingback.manager.PingbackMonitorManager;
import app.pingback.storage.PingbackDao;

/**
 * External dependencies
 */
public class PingbackState {
    public ScheduleManager scheduleManager;
    public PingbackMonitorManager config;
    public PingbackDao primaryStorage;
    public PingbackDao secondaryStorage;

    public static volatile PingbackState instance;

    public PingbackState() {
        scheduleManager = new ScheduleManager();
        config = PingbackMonitorManager.getInstance();
        primaryStorage = null;
        secondaryStorage = null;
    }
}
