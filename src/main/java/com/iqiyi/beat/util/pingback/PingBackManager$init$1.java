/*
 * Times a foreground session on whatever lifecycle this observer is added to. ON_START stamps the
 * start time in the shared PingbackReporter fields, and ON_STOP sends one pingback with the
 * elapsed time and the login state.
 */
package com.iqiyi.beat.util.pingback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import passport.module.UserSessionManager;
import app.display.stats.PingbackReporter;

import java.util.HashMap;

public final class PingBackManager$init$1 implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        PingbackReporter.initialized = true;
        PingbackReporter.sessionStart = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        PingbackReporter pingbackReporter = PingbackReporter.INSTANCE;
        HashMap<String, String> buildParams = pingbackReporter.buildParams();
        buildParams.put("t", String.valueOf(14));
        // Elapsed milliseconds since the latest ON_START; a start at 1,000,000 ms and a stop at
        // 1,065,000 ms send "65000".
        buildParams.put("tm", String.valueOf(System.currentTimeMillis() - PingbackReporter.sessionStart));
        // Sends 0 when a user is logged in and -1 otherwise.
        buildParams.put("utype", String.valueOf(UserSessionManager.INSTANCE.isLoggedIn() ? 0 : -1));
        pingbackReporter.sendPingback(buildParams, "https://pingback.example/b");
    }
}
