/*
 * Tracking manager that appends every ViewRender it creates to a list of weak references, so the
 * list does not keep renders alive.
 */
package style.render.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import style.render.config.ThemeManager;

/**
 * RenderManager that keeps weak references to the ViewRenders it created.
 */
public final class WeakRenderManager extends RenderManager {

	@Override
	public <V> void bind(V view, ViewRender<?> viewRender) {
		// Cleared references stay in the list, because nothing here removes them.
		this.renders.add(new WeakReference(viewRender));
	}

	public final LinkedList<WeakReference<ViewRender<?>>> renders = new LinkedList<>();

	public boolean ready;

	public WeakRenderManager(@NonNull ThemeManager qyUi, @NonNull Context context) {
		super(qyUi, context);
	}
}
