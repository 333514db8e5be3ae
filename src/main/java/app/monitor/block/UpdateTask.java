/*
 * Records one frozen frame and its duration on the owner's FrozenFrameProvider target, but only
 * while that provider is in the foreground.
 */
package app.monitor.block;

public class UpdateTask implements Runnable {
    public final ThreadedBlockProvider owner;
    public final long timeCost;
    public final long threadTimeCost;

    @Override
    public void run() {
        FrozenFrameProvider provider = (FrozenFrameProvider) owner.target;
        provider.log("update data");
        if (provider.foreground) {
            provider.frozenFrameCount += 1L;
            // These sums feed the average that FileWriteTask writes: totalFrameFall divided by
            // frozenFrameCount.
            provider.totalFrameFall += timeCost;
        }
    }

    public UpdateTask(ThreadedBlockProvider owner, long timeCost, long threadTimeCost) {
        this.owner = owner;
        this.timeCost = timeCost;
        this.threadTimeCost = threadTimeCost;
    }
}
