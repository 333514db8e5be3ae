/*
 * Non-final serializable AbsStyle whose value is a YogaFlexDirection; declares no members.
 */
package app.style.types;

import com.facebook.yoga.YogaFlexDirection;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class FlexDirectionStyle extends AbsStyle<YogaFlexDirection> implements Serializable {

}
