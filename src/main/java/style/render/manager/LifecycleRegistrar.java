package style.render.manager;

import com.velreren.qyui.style.render.manager.ViewRenderManagerRetriever;

import i0.q.l;

public final class LifecycleRegistrar implements Runnable {
	public final l lifecycle;
	public final ViewRenderManagerRetriever retriever;

	public LifecycleRegistrar(ViewRenderManagerRetriever retriever, l lifecycle) {
		this.retriever = retriever;
		this.lifecycle = lifecycle;
	}

	@Override
	public final void run() {
		try {
			// Removes the retriever before adding it, so repeated runs do not register it twice.
			this.lifecycle.getLifecycle().b(retriever);
			this.lifecycle.getLifecycle().a(retriever);
		} catch (Exception e) {
		}

	}
}
