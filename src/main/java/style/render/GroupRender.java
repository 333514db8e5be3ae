/*
 * Intermediate render type for ViewGroup subclasses, adding nothing to BaseRender.
 */
package style.render;

import android.view.ViewGroup;

public class GroupRender<V extends ViewGroup> extends BaseRender<V> {
}
