/*
 * Render base for ImageView subclasses, inheriting BaseRender without changes.
 */
package style.render;

import android.widget.ImageView;

public class ImageRenderBase<V extends ImageView> extends BaseRender<V>{
}
