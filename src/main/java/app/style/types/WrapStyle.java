/*
 * Non-final serializable AbsStyle whose value is a YogaWrap.
 */
package app.style.types;

import com.facebook.yoga.YogaWrap;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class WrapStyle extends AbsStyle<YogaWrap> implements Serializable {
}
