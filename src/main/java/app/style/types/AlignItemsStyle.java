/*
 * Another serializable AbsStyle over YogaAlign, with an empty body like AlignContentStyle.
 */
package app.style.types;

import com.facebook.yoga.YogaAlign;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class AlignItemsStyle extends AbsStyle<YogaAlign> implements Serializable {
}
