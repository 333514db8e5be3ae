/*
 * Abstract serializable Object-valued AbsStyle; CompositeBaseStyle and ExtendedCompositeStyle
 * extend it.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public abstract class ObjectAbstractStyle extends AbsStyle<java.lang.Object> implements Serializable {
}
