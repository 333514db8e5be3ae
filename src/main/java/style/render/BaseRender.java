/*
 * Root render class: every instance creates and keeps its own RenderHelper.
 */
package style.render;

import android.view.View;

public class BaseRender<V extends View> implements ViewRenderFunction<V>{

	public final RenderHelper helper;

	public BaseRender() {
		this.helper = new RenderHelper();
	}
}
