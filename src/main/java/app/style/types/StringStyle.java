/*
 * Final serializable AbsStyle whose value is a String; no members.
 */
package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

public final class StringStyle extends AbsStyle<java.lang.String> implements Serializable{
}
