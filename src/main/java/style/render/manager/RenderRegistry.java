/*
 * Holds one default render per supported view kind and a map of renders keyed by view class.
 * RenderManager keeps a single static instance of it. getViewRender falls back to viewRender when
 * the map has no entry for a class, and getTextViewRender always uses textRender.
 */
package style.render.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.qyui.flexbox.yoga.AbsYogaLayout;
import com.velreren.qyui.view.CombinedTextView;

import java.util.concurrent.ConcurrentHashMap;

import style.render.BaseRender;
import style.render.CombinedTextRender;
import style.render.ImageRenderBase;
import style.render.LinearLayoutRender;
import style.render.TextRender;
import style.render.ViewRenderFunction;
import style.render.YogaLayoutRender;

public final class RenderRegistry {

	public final BaseRender<View> viewRender;
	public final ImageRenderBase<ImageView> imageRender;
	public final TextRender<TextView> textRender;
	public final LinearLayoutRender<LinearLayout> linearRender;
	public final CombinedTextRender<CombinedTextView> combinedRender;
	public final YogaLayoutRender<AbsYogaLayout> yogaRender;

	/**
	 * Renders registered per view class.
	 */
	public final ConcurrentHashMap<Class<?>, ViewRenderFunction<?>> factories;

	public RenderRegistry() {
		// Each registry builds its own render instances, so two registries share no render
		// objects.
		this.viewRender = new BaseRender();
		this.imageRender = new ImageRenderBase();
		this.textRender = new TextRender();
		this.linearRender = new LinearLayoutRender();
		// CombinedTextRender's constructor turns on autoRefresh for its inner text render.
		this.combinedRender = new CombinedTextRender();
		this.yogaRender = new YogaLayoutRender();
		// A concurrent map lets renders be registered while managers read it from other threads.
		this.factories = new ConcurrentHashMap();
	}
}
