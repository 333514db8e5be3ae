package com.velreren.qyui.style;

import java.io.Serializable;

/**
 * Base of the CSS-style types (app.style.types): one style attribute whose value is a T
 * (a Float for opacity, a YogaAlign for align-items, ...). The types add no members of their
 * own and nothing reads one yet, so the base holds none either.
 */
public abstract class AbsStyle<T> implements Serializable {
}
