/*
 * Non-final serializable AbsStyle holding an Integer value; empty body.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class LineStyle extends AbsStyle<Integer> implements Serializable {
}
