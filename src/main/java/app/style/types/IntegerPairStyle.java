/*
 * Final serializable AbsStyle whose single value type is Integer.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class IntegerPairStyle extends AbsStyle<Integer> implements Serializable {
}
