/*
 * Third serializable YogaAlign-valued AbsStyle subclass; all behaviour comes from AbsStyle.
 */
package app.style.types;

import com.facebook.yoga.YogaAlign;
import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class AlignSelfStyle extends AbsStyle<YogaAlign> implements Serializable {

}
