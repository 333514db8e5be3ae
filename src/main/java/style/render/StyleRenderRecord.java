/*
 * Per-view record holding the style set, a debug style map and the view's ViewRender.
 */
package style.render;

import com.velreren.qyui.style.StyleSet;

import java.util.concurrent.ConcurrentHashMap;

import style.render.manager.ViewRender;

public final class StyleRenderRecord {
	public StyleSet styleSet;

	public ConcurrentHashMap<String, String> debugStyles;

	public ViewRender<?> viewRender;

	@Override
	public String toString() {
		// The viewRender field is left out of this text.
		return "StyleRenderRecord{" +
				", mStyleSet='" + styleSet + '\'' +
				", debugStyles=" + debugStyles +
				'}';
	}
}
