/*
 * Fans each pingback lifecycle event out to a fixed list of listeners, while acting as one
 * listener itself under a single lazily created instance. The list is built once at class load,
 * holds only the QoS monitor, and is wrapped read-only, so monitorCount never changes. Every
 * callback walks the list in order and catches each listener's exception separately, so one
 * failing monitor neither stops the rest nor reaches the caller. Failures go to
 * reportMonitorError.
 */
package app.pingback.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.pingback.exception.PingbackException;
import app.pingback.listener.PingbackListener;
import app.pingback.log.PingbackLogger;
import app.pingback.qos.QosMonitor;

public class PingbackMonitorManager implements PingbackListener {
    /**
     * Read-only after static init; the loops index it directly using the cached count instead of
     * an iterator.
     */
    public static final List<PingbackListener> monitors;
    public static final int monitorCount;
    public static volatile PingbackMonitorManager instance;

    static {
        ArrayList<PingbackListener> list = new ArrayList<>(3);
        list.add(QosMonitor.getInstance());
        monitors = Collections.unmodifiableList(list);
        monitorCount = monitors.size();
    }

    /**
     * Set before the monitors start, so a second start call returns at once even if a monitor
     * threw; a monitor that failed is not started again.
     */
    public boolean started = false;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static PingbackMonitorManager getInstance() {
        if (instance == null) {
            synchronized (PingbackMonitorManager.class) {
                if (instance == null) {
                    instance = new PingbackMonitorManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Each monitor's start runs inside its own try, so an exception from one is reported and
        // the next still starts.
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.start();
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onPingbackSent(Pingback pingback, int sendCount) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onPingbackSent(pingback, sendCount);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onPingbackDiscarded(Pingback pingback, int sendCount) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onPingbackDiscarded(pingback, sendCount);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onSuccess(List<Pingback> pingbackList) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onSuccess(pingbackList);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onPingbackRetry(Pingback pingback, int sendCount) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onPingbackRetry(pingback, sendCount);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onBatchFailed(List<Pingback> pingbackList) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onBatchFailed(pingbackList);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onBatchCleared(List<Pingback> pingbackList) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onBatchCleared(pingbackList);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    @Override
    public void onPingbackCancelled(Pingback pingback) {
        for (int i = 0; i < monitorCount; ++i) {
            PingbackListener monitor = monitors.get(i);
            try {
                monitor.onPingbackCancelled(pingback);
            } catch (Exception e) {
                reportMonitorError(monitor, e);
            }
        }
    }

    /**
     * Reports through three channels: an error log wrapped in PingbackException, the local logger,
     * and a warning keyed by monitor name, e.g. a monitor named Q gives PM_Monitor_exception_Q.
     */
    public final void reportMonitorError(PingbackListener monitor, Exception e) {
        PingbackManager.logError("PingbackManager.PingbackMonitor", new PingbackException(e));
        PingbackLogger.errorThrowable("PingbackManager.PingbackMonitor", e);
        PingbackManager.logWarning("PM_Monitor_exception_" + monitor.getName(), "", e, true);
    }

    @Override
    public String getName() {
        return "MainPingbackMonitor";
    }
}
