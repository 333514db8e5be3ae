/*
 * Controller that starts and stops a BlockContext's sampler and holds the block listeners that
 * BlockNotifyTask calls. Both calls need this monitor's settings and the target's settings to be
 * async, and both ignore their time arguments.
 */
package app.monitor.block;

import java.util.ArrayList;

public final class ThreadBlockMonitor extends BaseProvider {
    public ArrayList<BlockListener> listeners = new ArrayList<>();
    public BlockContext target;

    public interface BlockListener {
        void onBlock(long blockMs, long cpuMs);
    }

    public ThreadBlockMonitor(BlockSettings blockSettings, BlockContext blockContext) {
        super(blockSettings);
        this.target = blockContext;
    }

    public final void stopSampling(long wallTime, long cpuTime) {
        ProviderBase provider;
        if (this.settings.async && (provider = this.target) != null && provider.state != null && provider.state.async && provider.sampling.get()) {
            provider.sampling.set(false);
            HandlerHolder.loopWorker.handler.removeCallbacks(provider.samplingTask);
        }
    }

    public final void startSampling(long wallTime, long cpuTime) {
        ProviderBase provider;
        // Repeated starts do nothing while sampling is already on, so only one task stays
        // scheduled.
        if (this.settings.async && (provider = this.target) != null && provider.state != null && provider.state.async && !provider.sampling.get()) {
            provider.sampling.set(true);
            HandlerHolder.loopWorker.handler.removeCallbacks(provider.samplingTask);
            // The first sample waits 80% of the threshold, truncated: 500 gives 400 ms, 333 gives
            // 266 ms.
            HandlerHolder.loopWorker.handler.postDelayed(provider.samplingTask, (long) ((int) (provider.state.threshold * 0.8f)));
        }
    }
}
