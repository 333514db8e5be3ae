package beat.app.main.common.pingback;

import android.app.Application;

import app.message.delivery.PingbackManager;

/**
 * The app's pingback settings: its biz key and platform code, when the app started, and the
 * application the pingback side reads its context from.
 */
public final class BeatPingback {
    public static final String BIZ_KEY = "BeatsHome";
    /** The app's platform code (p1), as the pay and crash set-ups send it. */
    public static final String P1 = "2_22_116";

    public static long startTime;
    public static Application application;

    private BeatPingback() {
    }

    public static void init(Application app) {
        application = app;
        PingbackManager.context = app;
    }

    /** Milliseconds since the launcher started the SDKs. */
    public static long sinceStart() {
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }
}
