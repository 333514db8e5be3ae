package beat.apm.crash.core.block;

/**
 * Follows which screen is in front for the frame collector.
 */
public final class ActivityWatcher {
    public static final ActivityWatcher INSTANCE = new ActivityWatcher();

    public ActivityWatcherCallbacks callbacks;
    public FrameCollector frameCollector;

    private ActivityWatcher() {
    }
}
