/*
 * Final ImageRenderBase fixed to plain ImageView, with no added members.
 */
package style.render;

import android.widget.ImageView;

public final class ImageRender extends ImageRenderBase<ImageView>{

}
