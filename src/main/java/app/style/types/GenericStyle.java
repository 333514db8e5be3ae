/*
 * Non-final serializable Object-valued AbsStyle; TintStyle and TransformStyle extend it.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class GenericStyle extends AbsStyle<java.lang.Object> implements Serializable {
}
