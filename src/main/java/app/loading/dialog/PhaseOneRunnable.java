/*
 * Calls startPhase(1) on the drawable when applyFrame posts it after the arc closes into a ring.
 */
package app.loading.dialog;

public class PhaseOneRunnable implements Runnable
{
    public final LoadingDrawable drawable;

    public PhaseOneRunnable(final LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.startPhase(1);
    }
}
