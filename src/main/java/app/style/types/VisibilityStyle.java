/*
 * Final serializable AbsStyle typed to Object; declares no members.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class VisibilityStyle extends AbsStyle<java.lang.Object> implements Serializable {
}
