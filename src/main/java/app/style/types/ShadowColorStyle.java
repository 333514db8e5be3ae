/*
 * Final serializable AbsStyle carrying an Integer value; empty body.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class ShadowColorStyle extends AbsStyle<Integer> implements Serializable {
}
