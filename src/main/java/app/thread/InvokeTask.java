/*
 * Adapts a Kotlin Function0 to Runnable for Handler posting; run invokes it and drops the result.
 */
package app.thread;

public final class InvokeTask implements Runnable {
    public final kotlin.jvm.functions.Function0 action;

    public InvokeTask(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
