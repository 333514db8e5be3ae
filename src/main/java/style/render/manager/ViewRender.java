/*
 * Per-view holder linking a view to its record, the theme its manager captured, and the render
 * function chosen for it.
 */
package style.render.manager;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import style.render.StyleRenderRecord;
import style.render.ViewRenderFunction;
import style.theme.Theme;

public class ViewRender<V extends View> implements RenderHolder<V>{

	public Theme theme;
	public final StyleRenderRecord recorder;
	public V view;

	/**
	 * Only the record is fixed here; RenderManager sets theme, view and listener after
	 * construction.
	 */
	public ViewRender(@NonNull StyleRenderRecord recoder) {
		this.recorder = recoder;
	}

	public ViewRenderFunction<? super V> listener;

	public void applyCssClass(@NonNull String cssClassName) {
		// with a theme set this always ends in a NullPointerException
		if (this.theme != null) {
			TextUtils.isEmpty(null);
			throw new NullPointerException();
		}
	}
}
