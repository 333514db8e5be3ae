package style.render.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import i0.q.l;
import style.render.config.ThemeManager;

public interface RenderManagerFactory {
	@NonNull
	WeakRenderManager create(@NonNull ThemeManager qyUi, @NonNull l lifecycle, @NonNull Context context);
}
