/*
 * GroupRender narrowed to AbsYogaLayout subclasses, with no members of its own.
 */
package style.render;

import com.velreren.qyui.flexbox.yoga.AbsYogaLayout;

public class YogaLayoutRender<V extends AbsYogaLayout> extends GroupRender<V> {
}
