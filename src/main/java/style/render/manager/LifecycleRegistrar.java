/*
 * Runnable that attaches the retriever as an observer of the owner's lifecycle.
 */
package style.render.manager;

import com.velreren.qyui.style.render.manager.ViewRenderManagerRetriever;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleRegistrar implements Runnable {
	public final LifecycleOwner lifecycle;
	public final ViewRenderManagerRetriever retriever;

	public LifecycleRegistrar(ViewRenderManagerRetriever retriever, LifecycleOwner lifecycle) {
		this.retriever = retriever;
		this.lifecycle = lifecycle;
	}

	@Override
	public final void run() {
		try {
			// Removing before adding leaves the retriever registered once even if this runs again;
			// any exception from either call is dropped.
			this.lifecycle.getLifecycle().removeObserver(retriever);
			this.lifecycle.getLifecycle().addObserver(retriever);
		} catch (Exception e) {
		}

	}
}
