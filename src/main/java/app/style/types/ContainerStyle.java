/*
 * Non-final serializable Object-valued AbsStyle; LayoutStyle extends it.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public class ContainerStyle extends AbsStyle<java.lang.Object> implements Serializable {
}
