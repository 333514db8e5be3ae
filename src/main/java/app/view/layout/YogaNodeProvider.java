package app.view.layout;

import com.facebook.yoga.YogaNode;

/**
 * Provides the {@link com.facebook.yoga.YogaNode} used for layout
 *
 */
public interface YogaNodeProvider {
    /**
     * @return the Yoga layout node
     */
    YogaNode getYogaNode();
}
