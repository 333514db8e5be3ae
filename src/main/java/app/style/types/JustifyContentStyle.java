/*
 * Non-final serializable AbsStyle whose value is a YogaJustify.
 */
package app.style.types;

import com.facebook.yoga.YogaJustify;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class JustifyContentStyle extends AbsStyle<YogaJustify> implements Serializable {
}
