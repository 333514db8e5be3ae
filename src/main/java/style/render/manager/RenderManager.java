/*
 * Finds or creates the ViewRender for a view. It reads the view's StyleRenderRecord, and when the
 * record holds no render it builds one carrying the manager's theme and the view, hands it to the
 * subclass's bind, and then picks its render function. The theme is read once from the
 * ThemeManager at construction. Every manager uses the same static default registry.
 */
package style.render.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import style.render.StyleRenderRecord;
import style.render.StyleRenderRecords;
import style.render.ViewRenderFunction;
import style.render.config.ThemeManager;
import style.theme.Theme;

abstract public class RenderManager {

	public RenderManager(@NonNull ThemeManager qyUi, @NonNull Context context) {
		// The theme is captured once and may be null if the ThemeManager has not loaded it yet;
		// later loads do not reach this manager.
		this.theme = qyUi.getTheme();
		new Handler(Looper.getMainLooper());
		registry = defaultRegistry;
	}

	/**
	 * Creates a ViewRender for the view and stores it in the record.
	 */
	@NonNull
	public final <V extends View> ViewRender<V> createViewRender(@NonNull V view,
			@NonNull StyleRenderRecord recoder) {
		ViewRender<V> viewRender = new ViewRender<V>(recoder);
		recoder.viewRender = viewRender;
		viewRender.theme = this.theme;
		viewRender.view = view;
		// bind runs last, after theme and view are set, so subclasses receive a filled-in render.
		bind(view, viewRender);
		return viewRender;
	}

	public abstract <V> void bind(V paramObject, ViewRender<?> viewRender);

	@NonNull
	public final <V extends View> RenderHolder<?> getViewRender(@NonNull V v) {
		// When the view carries no record, a new one is used that this method does not attach to
		// the view.
		StyleRenderRecord record = this.getRenderRecord(v);
		ViewRender viewRender = record.viewRender;
		if (viewRender == null) {
			viewRender = this.createViewRender(v, record);
			// a render registered for the view's class wins over the default one
			ViewRenderFunction<?> function = registry.factories.get(v.getClass());
			// Lookup uses the exact runtime class, so a subclass of a registered class falls back
			// to the default viewRender.
			viewRender.listener = function == null ? registry.viewRender : function;
			record.viewRender = viewRender;
		}

		return viewRender;
	}

	@NonNull
	public final <V extends TextView> RenderHolder<?> getTextViewRender(@NonNull V v) {
		StyleRenderRecord record = this.getRenderRecord(v);
		ViewRender viewRender = record.viewRender;
		if (viewRender == null) {
			viewRender = this.createViewRender(v, record);
			// Text views always get the registry's textRender; the per-class map is not consulted
			// here.
			viewRender.listener = registry.textRender;
		}

		return viewRender;
	}

	@NonNull
	public final <V extends View> StyleRenderRecord getRenderRecord(V v) {
		return StyleRenderRecords.getRenderRecord(v) != null ? StyleRenderRecords.getRenderRecord(v)
				: new StyleRenderRecord();
	}

	@Nullable
	public final Theme theme;
	@NonNull
	public final RenderRegistry registry;

	/**
	 * Shared by every manager, so entries added to its factories map apply to all of them.
	 */
	public static final RenderRegistry defaultRegistry = new RenderRegistry();
}
