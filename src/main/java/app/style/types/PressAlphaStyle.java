package app.style.types;

import com.velreren.qyui.style.AbsStyle;

import java.io.Serializable;

/**
 * Style holding the alpha (a Float) a view takes while pressed.
 */
public final class PressAlphaStyle extends AbsStyle<Float> implements Serializable {
}
