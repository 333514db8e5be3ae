/*
 * Final Object-valued AbsStyle that, unlike most siblings, does not itself declare Serializable.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

public final class EnabledStyle extends AbsStyle<java.lang.Object> {
}
