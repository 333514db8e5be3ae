/*
 * Adapts a Kotlin no-argument function to Runnable; run invokes it and drops the result.
 */
package app.ui.util3;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {

	public final Function0 action;

	public InvokeRunnable(Function0 action) {
		this.action = action;
	}

	public final void run() {
		this.action.invoke();
	}

}
