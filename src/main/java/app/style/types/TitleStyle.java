/*
 * Final String-valued AbsStyle that does not itself declare Serializable.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

public final class TitleStyle extends AbsStyle<String>{
}
