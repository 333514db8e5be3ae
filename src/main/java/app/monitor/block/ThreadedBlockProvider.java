/*
 * When async is on and a target is set, each block event posts a task to the shared TaskExecutor
 * that adds one to the FrozenFrameProvider target's total frame count while that provider is in
 * the foreground.
 */
package app.monitor.block;

import app.util4.TaskExecutor;

public final class ThreadedBlockProvider extends BaseProvider {
    public BlockSink target;

    public ThreadedBlockProvider(BlockSettings settings,
                                 BlockSink sink) {
        super(settings);
        this.target = sink;
    }

    public void onBlockEvent(final long timeCost, final long threadTimeCost) {
        if (!settings.async || target==null) {
            return;
        }
        TaskExecutor.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // target must be a FrozenFrameProvider, or this cast throws ClassCastException on
                // the executor thread.
                FrozenFrameProvider provider = (FrozenFrameProvider) ThreadedBlockProvider.this.target;
                if (provider.foreground) {
                    provider.totalFrameCount += 1L;
                }
            }
        });
    }

    public interface BlockSink {

    }
}
