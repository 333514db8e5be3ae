/*
 * Non-final serializable AbsStyle whose value is a YogaDisplay.
 */
package app.style.types;

import com.facebook.yoga.YogaDisplay;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class DisplayStyle extends AbsStyle<YogaDisplay> implements Serializable {
}
