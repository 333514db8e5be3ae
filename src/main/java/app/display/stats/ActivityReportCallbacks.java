/*
 * Sends one statistics report when an activity starts after PingbackReporter.initialized was set.
 * The report carries screen size, elapsed session time, a sequence type and login state. The other
 * lifecycle callbacks only check their arguments.
 */
package app.display.stats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.util.ScreenMetrics;

import passport.module.UserSessionManager;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityReportCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The flag is cleared after every start, whether or not a report was sent, so each time it
        // is set yields at most one report, from the next activity that starts.
        if (PingbackReporter.initialized) {
            // Height comes first and then width, for example "2400*1080".
            String re = ((Number) ScreenMetrics.INSTANCE.getScreenHeight().getValue()).intValue()
                + "*"
                + ((Number) ScreenMetrics.INSTANCE.getScreenWidth().getValue()).intValue();

            String inittype = "0";
            Intrinsics.checkNotNullParameter(re, "re");
            Intrinsics.checkNotNullParameter(inittype, "inittype");

            HashMap<String, String> params = PingbackReporter.INSTANCE.buildParams();
            params.put("t", String.valueOf(Integer.valueOf(3)));
            params.put("tm", String.valueOf(System.currentTimeMillis() - PingbackReporter.sessionStart));
            // The current sequence is sent and then overwritten with 2, so every later report
            // carries 2.
            params.put("sttype", String.valueOf(Long.valueOf(PingbackReporter.sequence)));
            PingbackReporter.sequence = 2L;

            params.put("re", re);
            // 0 when a user is logged in, -1 otherwise.
            params.put("utype", String.valueOf(UserSessionManager.INSTANCE.isLoggedIn() ? 0 : -1));
            params.put("term", "");
            params.put("pushid", "");

            params.put("inittype", inittype);

            // Sent to a fixed statistics endpoint through PingbackReporter, which also supplied
            // the common fields from buildParams.
            PingbackReporter.INSTANCE.sendPingback(params, "https://stats.example/b");
        }

        PingbackReporter.initialized = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
