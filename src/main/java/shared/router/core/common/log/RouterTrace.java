package shared.router.core.common.log;

/**
 * Marks a step of a route in the router's log.
 */
public final class RouterTrace {

    private RouterTrace() {
    }

    public static void log(String step) {
        RouterLog.debug("RouterTrace", step);
    }
}
