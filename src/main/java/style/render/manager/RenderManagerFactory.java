/*
 * Factory contract that builds a WeakRenderManager from a ThemeManager, a lifecycle owner and a
 * context.
 */
package style.render.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.lifecycle.LifecycleOwner;
import style.render.config.ThemeManager;

public interface RenderManagerFactory {
	@NonNull
	WeakRenderManager create(@NonNull ThemeManager qyUi, @NonNull LifecycleOwner lifecycle, @NonNull Context context);
}
