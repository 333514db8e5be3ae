/*
 * Calls startPhase(2) on the drawable when applyFrame posts it after the arc closes into a ring.
 */
package app.loading.dialog;

public class PhaseTwoRunnable implements Runnable
{
    public final LoadingDrawable drawable;

    public PhaseTwoRunnable(final LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.startPhase(2);
    }
}
