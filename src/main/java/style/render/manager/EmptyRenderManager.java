/*
 * RenderManager whose bind does nothing, so the ViewRenders it creates are not tracked; the base
 * constructor still reads the theme.
 */
package style.render.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import style.render.config.ThemeManager;

public final class EmptyRenderManager extends RenderManager {
	@Override
	public <V> void bind(V view, ViewRender<?> viewRender) {

	}

	public EmptyRenderManager(@NonNull ThemeManager qyUi, @NonNull Context context) {
		super(qyUi, context);
	}
}
