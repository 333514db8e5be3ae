/*
 * Final serializable AbsStyle holding a Float value; adds no members.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class AlphaStyle extends AbsStyle<Float> implements Serializable{
}
