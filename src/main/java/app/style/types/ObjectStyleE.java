/*
 * Final serializable Object-valued AbsStyle with an empty body.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class ObjectStyleE extends AbsStyle<java.lang.Object> implements Serializable{
}
