/*
 * Abstract serializable Object-valued AbsStyle that seven styles in this package extend directly.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public abstract class ObjectBaseStyle extends AbsStyle<java.lang.Object> implements Serializable {
}
