/*
 * Serializable, non-final AbsStyle whose value type is YogaAlign; declares no members.
 */
package app.style.types;

import com.facebook.yoga.YogaAlign;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class AlignContentStyle extends AbsStyle<YogaAlign> implements Serializable {

}
