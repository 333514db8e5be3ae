/*
 * Final serializable AbsStyle whose value type is ChainStyle itself.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class ChainStyle extends AbsStyle<ChainStyle> implements Serializable{
}
