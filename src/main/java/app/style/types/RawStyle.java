/*
 * Final serializable AbsStyle used as a raw type, with no type argument.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class RawStyle extends AbsStyle implements Serializable {
}
