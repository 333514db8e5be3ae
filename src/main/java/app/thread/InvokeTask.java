package app.thread;

/**
 * Adapts a no-argument function to Runnable so it can be posted to a Handler.
 */
public final class InvokeTask implements Runnable {
    public final r0.s.b.a action;

    public InvokeTask(r0.s.b.a action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
