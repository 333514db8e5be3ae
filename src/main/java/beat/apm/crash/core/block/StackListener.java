package beat.apm.crash.core.block;

/**
 * Runs the stack sampler during each message dispatch of the main looper.
 */
public final class StackListener implements LooperPrinter.Listener {
    private final StackSampler sampler;

    public StackListener(StackSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public void onDispatchStart(long startTime) {
        sampler.start();
    }

    @Override
    public void onDispatchEnd(long startTime, long endTime, long threadTime) {
        sampler.stop();
    }
}
