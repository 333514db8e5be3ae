/*
 * Non-final serializable AbsStyle whose value is a YogaPositionType; declares no members.
 */
package app.style.types;

import com.facebook.yoga.YogaPositionType;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class PositionStyle extends AbsStyle<YogaPositionType> implements Serializable {


}
