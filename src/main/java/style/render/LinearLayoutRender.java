/*
 * GroupRender narrowed to LinearLayout subclasses, adding no members of its own.
 */
package style.render;

import android.widget.LinearLayout;

public class LinearLayoutRender<V extends LinearLayout> extends GroupRender<V>{
}
