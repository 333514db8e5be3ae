/*
 * Process-wide holder, created eagerly in a volatile static, for the block marker, lifecycle
 * callbacks and observer, and a foreground flag that starts true.
 */
package app.monitor.block;

import android.app.Application;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;

public class MonitorHub {
    public static volatile MonitorHub instance = new MonitorHub();
    public BlockMarker listener;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ApmLifecycleObserver lifecycleObserver;
    public volatile boolean mForeground;

    public MonitorHub() {
        this.mForeground = true;
        this.lifecycleObserver = new ApmLifecycleObserver();
    }
}
