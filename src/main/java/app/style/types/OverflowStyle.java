/*
 * Non-final serializable AbsStyle whose value is a YogaOverflow.
 */
package app.style.types;

import com.facebook.yoga.YogaOverflow;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class OverflowStyle extends AbsStyle<YogaOverflow> implements Serializable {
}
