/*
 * Non-final serializable Integer-valued AbsStyle that twelve styles in this package extend
 * directly.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class IntegerStyle extends AbsStyle<java.lang.Integer> implements Serializable {

}
